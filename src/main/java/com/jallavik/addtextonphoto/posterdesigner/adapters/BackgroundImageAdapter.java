/*
 * Shows a list of BackgroundImage entries as thumbnail cards and hands the full image URL of a
 * tapped card to the hosting activity. The RecyclerView calls onCreateViewHolder, which inflates
 * item_sub_list through createBackgroundImageViewHolder. It then calls onBindViewHolder, which
 * casts the holder and calls bindImage. The context passed in must be a SelectBGActivity when
 * activityType is 1 and a SelectOtherBGActivity otherwise, because the click handler casts it to
 * one of these.
 */
package com.jallavik.addtextonphoto.posterdesigner.adapters;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.jallavik.addtextonphoto.model.BackgroundImage;
import com.jallavik.addtextonphoto.posterdesigner.newClass.SelectBGActivity;
import com.jallavik.addtextonphoto.posterdesigner.newClass.SelectOtherBGActivity;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.jallavik.addtextonphotp.R;

import java.util.ArrayList;

public class BackgroundImageAdapter extends RecyclerView.Adapter {
    /**
     * Uses the runtime simple class name, so a subclass logs under its own name.
     */
    private final String logTag = getClass().getSimpleName();
    private final ArrayList<BackgroundImage> images;
    private final Context context;
    /**
     * Picks the cast in the click handler: 1 means SelectBGActivity, any other value means
     * SelectOtherBGActivity.
     */
    final int activityType;
    /**
     * The list is kept by reference, so the caller's later changes reach the RecyclerView only
     * after the caller notifies this adapter.
     */
    public BackgroundImageAdapter(ArrayList<BackgroundImage> images, Context context, int activityType) {
        this.images = images;
        this.context = context;
        this.activityType = activityType;
    }

    @Override
    public int getItemCount() {
        Log.i(logTag, "getItemCount: -->"+images.size());
        return images.size();
    }

    @Override
    public int getItemViewType(int i) {
        return i;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return createBackgroundImageViewHolder(viewGroup, i);
    }

    public BackgroundImageViewHolder createBackgroundImageViewHolder(ViewGroup parent, int viewType) {
        return new BackgroundImageViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_sub_list, parent, false));
    }

    @Override
    public long getItemId(int i) {
        return i;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder x, int i) {
        bindImage((BackgroundImageViewHolder) x, i);

    }

    public void bindImage(final BackgroundImageViewHolder holder, final int position) {
        final BackgroundImage image = images.get(position);
        // The small thumb_url is loaded for display, while a click hands over image_url. An
        // exception thrown while starting the load is only printed, so binding goes on and the
        // click listener is still set.
        try {
            Glide.with(context)
                    .load(image.getThumb_url())
                    .apply(new RequestOptions()
                            .placeholder(R.drawable.no_image)
                            .error(R.drawable.no_image))
                    .into(holder.image);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Set on every bind, and the click handler below reads this visibility to choose its
        // branch.
        holder.lockIcon.setVisibility(View.GONE);

        // The listener captures this bind's image and holder. Rebinding a recycled holder replaces
        // it, so a click acts on the item currently shown.
        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(activityType == 1){
                    SelectBGActivity selectBGActivity = (SelectBGActivity) context;
                    // dismissSeeMore is called before the URL is applied, on the same activity
                    // instance.
                    selectBGActivity.dismissSeeMore();
                    if (holder.lockIcon.getVisibility() == View.GONE) {
                        selectBGActivity.setBackground(image.getImage_url());
                    } else {
                        selectBGActivity.setBackground(image.getImage_url());
                    }
                }else {
                    SelectOtherBGActivity selectOtherBGActivity = (SelectOtherBGActivity) context;
                    // hideSeeMoreDialog runs first. A GONE lock icon then sends the URL to
                    // returnProfile, and a visible one sends it to selectProfile.
                    selectOtherBGActivity.hideSeeMoreDialog();
                    if (holder.lockIcon.getVisibility() == View.GONE) {
                        selectOtherBGActivity.returnProfile(image.getImage_url());
                    } else {
                        selectOtherBGActivity.selectProfile(image.getImage_url());
                    }
                }
            }
        });
    }


    public static class BackgroundImageViewHolder extends RecyclerView.ViewHolder {

        final ImageView image;
        final ImageView lockIcon;
        final ImageView rateIcon;
        final CardView cardView;

        public BackgroundImageViewHolder(View itemView) {
            // Views are looked up once per holder so each bind reuses them instead of searching
            // the layout again.
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.iv_image);
            lockIcon = (ImageView) itemView.findViewById(R.id.iv_lock);
            rateIcon = (ImageView) itemView.findViewById(R.id.iv_rate_us);
            cardView = (CardView) itemView.findViewById(R.id.cv_image);
        }
    }
}

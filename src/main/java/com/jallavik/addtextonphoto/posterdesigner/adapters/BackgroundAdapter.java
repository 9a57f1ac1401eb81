/*
 * Shows background thumbnails loaded with Glide from each BackgroundImage's thumbnail URL, and
 * when a thumbnail is tapped hands that item's full image URL back to the hosting activity. The
 * constructor's two booleans pick one of three row layouts in createHolder. mode picks the
 * activity type the Context is cast to on click: 1 means SelectBGActivity, and any other value
 * means SelectOtherBGActivity. The Context passed in must therefore be an instance of the matching
 * activity, or the cast in the click handler throws ClassCastException.
 */
package com.jallavik.addtextonphoto.posterdesigner.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jallavik.addtextonphoto.model.BackgroundImage;
import com.jallavik.addtextonphoto.posterdesigner.newClass.SelectBGActivity;
import com.jallavik.addtextonphoto.posterdesigner.newClass.SelectOtherBGActivity;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.jallavik.addtextonphotp.R;

import java.util.ArrayList;

public class BackgroundAdapter extends RecyclerView.Adapter {
    /**
     * Only consulted when pagerLayout is false.
     */
    private final boolean compactLayout;
    private final ArrayList<BackgroundImage> backgroundImages;
    /**
     * Takes precedence over compactLayout when choosing the row layout.
     */
    private final boolean pagerLayout;
    final Context context;
    /**
     * 1 routes thumbnail taps to SelectBGActivity.setBackground; any other value routes them to
     * SelectOtherBGActivity.
     */
    final int mode;

    public BackgroundAdapter(Context context, boolean compactLayout, boolean pagerLayout, ArrayList<BackgroundImage> backgroundImages, int i) {
        this.compactLayout = compactLayout;
        this.backgroundImages = backgroundImages;
        this.pagerLayout = pagerLayout;
        this.context = context;
        this.mode = i;
    }

    @Override
    public int getItemCount() {
        return this.backgroundImages.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The base class returns 0 for every position, so all rows share one holder type and
        // createHolder ignores its type argument.
        return super.getItemViewType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return createHolder(viewGroup, i);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        bindBackground((BackgroundViewHolder) holder, i);
    }

    public void bindBackground(final BackgroundViewHolder backgroundViewHolder, final int position) {
        // thumbnail(0.1f) makes Glide show a copy at a tenth of the size until the full thumbnail
        // arrives. no_image serves as both placeholder and error image. skipMemoryCache(true)
        // stops Glide from reusing an in-memory copy, so each bind reloads the image.
        Glide.with(this.context).load(this.backgroundImages.get(position).getThumb_url()).thumbnail(0.1f).apply(new RequestOptions().placeholder(R.drawable.no_image).centerCrop().dontAnimate().skipMemoryCache(true).error(R.drawable.no_image)).into(backgroundViewHolder.thumbnail);
        // The lock icon is hidden on every bind, so the click handler below always takes its GONE
        // branch: setBackground for SelectBGActivity, returnProfile for SelectOtherBGActivity.
        backgroundViewHolder.lockIcon.setVisibility(View.GONE);
        backgroundViewHolder.thumbnail.setOnClickListener(new View.OnClickListener() {
            // The listener captures the bind-time position rather than reading it at click time,
            // so after any change to backgroundImages the rows must be rebound for taps to map to
            // the right item.
            public void onClick(View view) {
                if (mode == 1) {
                    SelectBGActivity bgActivity = (SelectBGActivity) context;
                    if (backgroundViewHolder.lockIcon.getVisibility() == View.GONE) {
                        bgActivity.setBackground(backgroundImages.get(position).getImage_url());
                    } else {
                        bgActivity.setBackground(backgroundImages.get(position).getImage_url());
                    }
                } else {
                    SelectOtherBGActivity bgActivity = (SelectOtherBGActivity) context;
                    if (backgroundViewHolder.lockIcon.getVisibility() == View.GONE) {
                        bgActivity.returnProfile(backgroundImages.get(position).getImage_url());
                    } else {
                        bgActivity.selectProfile(backgroundImages.get(position).getImage_url());
                    }
                }
            }
        });
    }

    public BackgroundViewHolder createHolder(ViewGroup viewGroup, int i) {
        // pagerLayout is checked first. For example, compactLayout=true with pagerLayout=false
        // inflates adapter, both false inflates adapter_vertical, and pagerLayout=true inflates
        // adapter_pager whatever compactLayout is.
        if (this.pagerLayout) {
            return new BackgroundViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.adapter_pager, viewGroup, false));
        }
        if (this.compactLayout) {
            return new BackgroundViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.adapter, viewGroup, false));
        }
        return new BackgroundViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.adapter_vertical, viewGroup, false));
    }

    /**
     * nameText and ratingText are looked up here but never filled by this adapter.
     */
    public class BackgroundViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public final ImageView thumbnail;
        final ImageView lockIcon;
        public final TextView nameText;
        public final TextView ratingText;

        public BackgroundViewHolder(View view) {
            super(view);
            // A tap on the row outside the thumbnail only logs the URL; taps on the thumbnail
            // itself go to the listener set in bindBackground.
            view.setOnClickListener(this);
            this.thumbnail = (ImageView) view.findViewById(R.id.imageView);
            this.lockIcon = (ImageView) view.findViewById(R.id.iv_lock);
            this.nameText = (TextView) view.findViewById(R.id.nameTextView);
            this.ratingText = (TextView) view.findViewById(R.id.ratingTextView);
        }

        public void onClick(View view) {
            // Reads the holder's current adapter position at click time, unlike the thumbnail
            // listener.
            Log.d("backgroundImages", backgroundImages.get(getAdapterPosition()).getImage_url());
        }
    }
}

/*
 * Shows drawable resource ids as center-cropped images in a RecyclerView and marks the one tapped
 * last. selectedPosition is the only selection state. bindImage shows the viewImage marker only on
 * the row whose position equals it. A click or setSelectedPosition moves it and asks the
 * RecyclerView to rebind the affected rows. Holders come from createBackgroundResourceViewHolder,
 * which inflates recycler_adapterbg.
 */
package com.jallavik.addtextonphoto.posterdesigner.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.jallavik.addtextonphotp.R;

public class BackgroundResourceAdapter extends RecyclerView.Adapter {

    /**
     * One drawable resource id per row. The array is kept by reference.
     */
    final int[] imageIds;
    final Context context;
    /**
     * Starts at 500, so in a list of 500 items or fewer no row shows the marker until a click or
     * setSelectedPosition.
     */
    int selectedPosition = 500;

    public BackgroundResourceAdapter(Context context, int[] imageIds) {
        this.context = context;
        this.imageIds = imageIds;
    }

    @Override
    public int getItemCount() {
        return imageIds.length;
    }


    @Override
    public int getItemViewType(int i) {
        // Each position is its own view type, and createBackgroundResourceViewHolder later uses
        // that value as the row view's id.
        return i;
    }

    public BackgroundResourceViewHolder createBackgroundResourceViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        BackgroundResourceViewHolder resourceViewHolder = new BackgroundResourceViewHolder(layoutInflater.inflate(R.layout.recycler_adapterbg, parent, false));
        // The new row, not the parent list, takes the view type as its id and no focus.
        resourceViewHolder.itemView.setId(viewType);
        resourceViewHolder.itemView.setFocusable(false);
        resourceViewHolder.itemView.setFocusableInTouchMode(false);
        return resourceViewHolder;
    }

    @Override
    public long getItemId(int i) {
        // Ids are positions, so they change if the array order changes.
        return (long) i;
    }


    /**
     * Unlike ResourceImageAdapter, the request option chain here adds centerCrop() and the layout is
     * recycler_adapterbg; the rest of the binding is the same.
     */
    public void bindImage(final BackgroundResourceViewHolder holder, final int position) {
        // thumbnail(0.1f) shows a tenth-size load of the same drawable while the full one loads.
        // dontAnimate drops the transition from placeholder to image.
        Glide
                .with(context)
                .load(Integer.valueOf(imageIds[position]))
                .thumbnail(0.1f)
                .apply(new RequestOptions()
                        .placeholder(R.drawable.no_image)
                        .dontAnimate()
                        .centerCrop()
                        .error(R.drawable.no_image))
                .into(holder.itemImage);

        // Both states must be set because holders are reused. Otherwise a recycled row would keep
        // the marker from an earlier selected position.
        if (selectedPosition == position) {
            holder.viewImage.setVisibility(View.VISIBLE);
        } else {
            holder.viewImage.setVisibility(View.INVISIBLE);
        }

        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The old position is rebound first to clear its marker, then the new one is
                // rebound to show it, so only two rows redraw. Example: selection at 2, tap row 5,
                // rows 2 and 5 rebind, and only row 5 shows the marker.
                notifyItemChanged(selectedPosition);
                selectedPosition = position;
                notifyItemChanged(selectedPosition);
            }
        });
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return createBackgroundResourceViewHolder(viewGroup,i);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder x, int i) {

        bindImage((BackgroundResourceViewHolder) x,i);

    }

    /**
     * Sets the selection from outside and rebinds every row, because the previously marked row is
     * not tracked separately.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }




    public static class BackgroundResourceViewHolder extends RecyclerView.ViewHolder {
        final ImageView itemImage;
        final ImageView viewImage;
        final LinearLayout layout;

        public BackgroundResourceViewHolder(View itemView) {
            super(itemView);
            itemImage = (ImageView) itemView.findViewById(R.id.item_image);
            viewImage = (ImageView) itemView.findViewById(R.id.view_image);
            layout = (LinearLayout) itemView.findViewById(R.id.lay);
        }
    }
}

/*
 * Shows drawable resource ids as images in a RecyclerView and marks the one tapped last. The shown
 * array can be replaced through setImageIds. bindImage loads each image with Glide and shows the
 * viewImage marker only where the position equals selectedPosition. Clicks and setSelectedPosition
 * move that single value and trigger rebinding. Holders come from createResourceViewHolder, which
 * inflates recycler_adapter.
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

public class ResourceImageAdapter extends RecyclerView.Adapter {

    final Context context;
    int[] imageIds;
    /**
     * Starts at 500, so in a list of 500 items or fewer no row is marked until a click or
     * setSelectedPosition.
     */
    int selectedPosition = 500;

    public ResourceImageAdapter(Context context, int[] imageIds) {
        this.context = context;
        this.imageIds = imageIds;
    }

    @Override
    public int getItemCount() {
        return imageIds.length;
    }

    @Override
    public int getItemViewType(int i) {
        // A distinct view type per position, which also becomes the row view's id in
        // createResourceViewHolder.
        return i;
    }

    public ResourceViewHolder createResourceViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        ResourceViewHolder resourceViewHolder = new ResourceViewHolder(layoutInflater.inflate(R.layout.recycler_adapter, parent, false));
        // The new row, not the parent list, takes the view type as its id and no focus.
        resourceViewHolder.itemView.setId(viewType);
        resourceViewHolder.itemView.setFocusable(false);
        resourceViewHolder.itemView.setFocusableInTouchMode(false);
        return resourceViewHolder;
    }

    @Override
    public long getItemId(int i) {
        return (long) i;
    }

    /**
     * Swaps the array without notifying the RecyclerView. The caller must follow with a notify
     * call, such as setSelectedPosition, so the item count and bound rows match the new array.
     */
    public void setImageIds(int[] ints) {
        this.imageIds = ints;
    }

    public void bindImage(final ResourceViewHolder holder, final int position) {
        // No crop is requested here, so Glide scales to the ImageView's own scaleType.
        // thumbnail(0.1f) shows a tenth-size load first.
        Glide
                .with(context)
                .load(Integer.valueOf(imageIds[position]))
                .thumbnail(0.1f)
                .apply(new RequestOptions()
                        .placeholder(R.drawable.no_image)
                        .dontAnimate()
                        .error(R.drawable.no_image))
                .into(holder.itemImage);

        // Both branches are needed because a recycled holder may still show the marker from the
        // position it held before.
        if (selectedPosition == position) {
            holder.viewImage.setVisibility(View.VISIBLE);
        } else {
            holder.viewImage.setVisibility(View.INVISIBLE);
        }

        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the old row, stores the bind-time position, then redraws the new row.
                // Example: selection 0, tap row 3, rows 0 and 3 rebind.
                notifyItemChanged(selectedPosition);
                selectedPosition = position;
                notifyItemChanged(selectedPosition);
            }
        });
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return createResourceViewHolder(viewGroup, i);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder x, int i) {
        bindImage((ResourceViewHolder) x, i);
    }

    /**
     * Rebinds all rows because only the new position is known, not which row held the marker.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }




    public static class ResourceViewHolder extends RecyclerView.ViewHolder {
        final ImageView itemImage;
        final ImageView viewImage;
        final LinearLayout layout;

        public ResourceViewHolder(View itemView) {
            super(itemView);
            itemImage = (ImageView) itemView.findViewById(R.id.item_image);
            viewImage = (ImageView) itemView.findViewById(R.id.view_image);
            layout = (LinearLayout) itemView.findViewById(R.id.lay);
        }
    }
}

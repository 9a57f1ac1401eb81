/*
 * Shows a row of colour swatches built from hex strings and reports the tapped swatch to the host
 * activity. With mode 1 the Context is cast to SelectBGActivity: its colour dialog is dismissed,
 * then the parsed colour is passed along with its index. Any other mode casts to
 * SelectOtherBGActivity, hides its dialog and passes only the index. Each entry must be a string
 * Color.parseColor accepts, such as "#ff0000", or binding throws IllegalArgumentException.
 */
package com.jallavik.addtextonphoto.posterdesigner.adapters;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.jallavik.addtextonphoto.posterdesigner.newClass.SelectBGActivity;
import com.jallavik.addtextonphoto.posterdesigner.newClass.SelectOtherBGActivity;
import com.jallavik.addtextonphotp.R;

public class ColorAdapter extends RecyclerView.Adapter {
    final String[] colors;
    private final Context context;
    final int mode;

    public ColorAdapter(String[] colors, Context context, int mode) {
        this.colors = colors;
        this.context = context;
        this.mode = mode;
    }

    @Override
    public int getItemCount() {
        return this.colors.length;
    }

    @Override
    public int getItemViewType(int position) {
        // Using the position as the view type gives each row its own type, so RecyclerView never
        // reuses a holder across positions; createHolder still ignores the type.
        return position;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return createHolder(viewGroup, i);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        bindColor((ColorViewHolder) holder, i);
    }

    public void bindColor(ColorViewHolder colorViewHolder, final int position) {
        // Forces a 300-pixel width on every bind, overriding whatever width the layout file
        // declares.
        colorViewHolder.image.getLayoutParams().width = 300;
        colorViewHolder.image.setBackgroundColor(Color.parseColor(this.colors[position]));
        colorViewHolder.card.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (mode == 1) {
                    SelectBGActivity imageActivity = (SelectBGActivity) context;
                    // The dialog is dismissed before the colour is applied.
                    imageActivity.dismissColorDialog();
                    imageActivity.setColorWithPosition(Color.parseColor(colors[position]), position);
                    return;
                }
                SelectOtherBGActivity bGActivity = (SelectOtherBGActivity) context;
                bGActivity.hideColorDialog();
                // Only the index is sent on this path, not the parsed colour.
                bGActivity.returnColor(position);
            }
        });
    }

    @Override
    public long getItemId(int position) {
        // Item ids equal positions, so an id identifies a slot in the array, not a particular
        // colour.
        return (long) position;
    }

    public ColorViewHolder createHolder(ViewGroup viewGroup, int i) {
        return new ColorViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_more_poster, viewGroup, false));
    }

    public static class ColorViewHolder extends RecyclerView.ViewHolder {
        final ImageView image;
        /**
         * Looked up from the layout but not used by this adapter.
         */
        final ImageView rateUsIcon;
        final CardView card;

        public ColorViewHolder(View view) {
            super(view);
            this.image = (ImageView) view.findViewById(R.id.iv_image);
            this.rateUsIcon = (ImageView) view.findViewById(R.id.iv_rate_us);
            this.card = (CardView) view.findViewById(R.id.cv_image);
        }
    }
}

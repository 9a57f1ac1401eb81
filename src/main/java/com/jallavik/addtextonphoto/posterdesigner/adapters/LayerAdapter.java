/*
 * Backs a draggable list of canvas layers, each held as a Pair of a Long id and the layer's View,
 * and draws a preview and a lock toggle in each row. For an ImageLayerView it renders the inner
 * ImageView to a bitmap and crops it to the area the image actually covers. For a TextLayerView it
 * copies text, typeface and colours into the row's AutoResizeTextView and shows the layer's
 * background colour or drawable behind it. The lock button flips the layer's editable flag through
 * setEditable. The Long of each Pair is the stable id DragItemAdapter uses to track rows while
 * they move.
 */
package com.jallavik.addtextonphoto.posterdesigner.adapters;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.v4.util.Pair;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jallavik.addtextonphoto.logic.demo.view.ImageLayerView;
import com.jallavik.addtextonphoto.logic.textmodule.AutoResizeTextView;
import com.jallavik.addtextonphoto.logic.textmodule.TextLayerView;
import com.jallavik.addtextonphoto.posterdesigner.utility.BitmapUtils;
import com.jallavik.addtextonphotp.R;
import com.woxthebox.draglistview.DragItemAdapter;

import java.util.ArrayList;

public class LayerAdapter extends DragItemAdapter {
    /**
     * Used to resolve a text layer's background drawable name through its resources and package
     * name.
     */
    final Activity activity;
    private final boolean dragOnLongPress;
    private final int grabHandleId;
    /**
     * The inflated layout must contain the ids text, image1, img_lock and auto_fit_edit_text,
     * which every holder looks up.
     */
    private final int layoutResId;

    class LayerViewHolder extends DragItemAdapter.ViewHolder {
        final TextView title;
        final ImageView image;
        final ImageView lockButton;

        final AutoResizeTextView textLayer;

        LayerViewHolder(View itemView) {
            // grabHandleId and dragOnLongPress are read from the outer adapter, so they must be
            // set before any holder is created.
            super(itemView, LayerAdapter.this.grabHandleId, LayerAdapter.this.dragOnLongPress);

            title = itemView.findViewById(R.id.text);
            image = itemView.findViewById(R.id.image1);
            lockButton = itemView.findViewById(R.id.img_lock);
            textLayer=itemView.findViewById(R.id.auto_fit_edit_text);
        }

        @Override
        public boolean onItemLongClicked(View view) {
            // Returns true so the long click counts as handled.
            return true;
        }

        @Override
        public void onItemClicked(View view) {
        }
    }

    public LayerAdapter(Activity activity, ArrayList<Pair<Long, View>> list, int layoutResId, int grabHandleId, boolean dragOnLongPress) {
        // Fields are assigned before the list is handed over with setItemList(list).
        this.layoutResId = layoutResId;
        this.grabHandleId = grabHandleId;
        this.activity = activity;
        this.dragOnLongPress = dragOnLongPress;
        setItemList(list);
    }

    public LayerViewHolder createHolder(ViewGroup viewGroup, int i) {
        return new LayerViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(this.layoutResId, viewGroup, false));
    }

    /**
     * Both bind entry points, this one and the DragItemAdapter one below, end in bindLayer, so
     * rows look the same whichever path the library takes.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return createHolder(viewGroup, i);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        bindLayer((LayerViewHolder) holder, i);
    }

    public void bindLayer(final LayerViewHolder layerViewHolder, final int i) {
        // Lets DragItemAdapter run its own binding for the holder before the preview is drawn.
        super.onBindViewHolder(layerViewHolder, i);
        // The Pair's second element is the live layer view on the canvas; the preview reads its
        // current state on each bind.
        final View layer = (View) ((Pair) this.mItemList.get(i)).second;
        try {
            if (layer instanceof ImageLayerView) {
                // Child 1 of an ImageLayerView is assumed to be its ImageView. If the view is not
                // laid out yet, a zero width or height makes createBitmap throw, and the catch
                // below clears the preview.
                ImageView imageView = (ImageView) ((ImageLayerView) layer).getChildAt(1);
                Bitmap rendered = Bitmap.createBitmap(imageView.getWidth(), imageView.getHeight(), Bitmap.Config.ARGB_8888);
                imageView.draw(new Canvas(rendered));
                float[] matrixValues = new float[9];
                imageView.getImageMatrix().getValues(matrixValues);
                // In Android's 3x3 matrix value array, index 0 is the x scale and index 4 the y
                // scale.
                float scaleX = matrixValues[0];
                float scaleY = matrixValues[4];
                Drawable drawable = imageView.getDrawable();
                int intrinsicWidth = drawable.getIntrinsicWidth();
                int intrinsicHeight = drawable.getIntrinsicHeight();
                int drawnWidth = Math.round(intrinsicWidth * scaleX);
                // Example: a 1000x500 drawable at scale 0.4 draws 400x200, so in a 600x600 view
                // the crop below starts at (100, 200) and is 400x200.
                int drawnHeight = Math.round(intrinsicHeight * scaleY);
                // Crop the rendered view to the centred area covered by the scaled drawable
                Bitmap preview = Bitmap.createBitmap(rendered, (rendered.getWidth() - drawnWidth) / 2, (rendered.getHeight() - drawnHeight) / 2, drawnWidth, drawnHeight);
                layerViewHolder.image.setImageBitmap(preview);
                layerViewHolder.image.setRotationY(imageView.getRotationY());
                layerViewHolder.image.setTag(this.mItemList.get(i));
                layerViewHolder.image.setAlpha(1.0f);
                // A single space clears any text a recycled text row left behind.
                layerViewHolder.textLayer.setText(" ");

            }
            if (layer instanceof TextLayerView) {
                layerViewHolder.textLayer.setText(((AutoResizeTextView) ((TextLayerView) layer).getChildAt(2)).getText());
                layerViewHolder.textLayer.setTypeface(((AutoResizeTextView) ((TextLayerView) layer).getChildAt(2)).getTypeface());
                layerViewHolder.textLayer.setTextColor(((AutoResizeTextView) ((TextLayerView) layer).getChildAt(2)).getTextColors());
                layerViewHolder.textLayer.setTextSize(400);
                layerViewHolder.textLayer.setGravity(Gravity.CENTER);
                layerViewHolder.textLayer.setMinTextSize(10.0f);

                // A non-zero background colour wins. Otherwise a drawable name of "0" shows the
                // trans resource, and any other name is resolved as a drawable resource and
                // decoded at 150x150.
                if (((TextLayerView) layer).getTextInfo().getBgColor() != 0) {
                    Bitmap colorPreview = Bitmap.createBitmap(150, 150, Bitmap.Config.ARGB_8888);
                    new Canvas(colorPreview).drawColor(((TextLayerView) layer).getTextInfo().getBgColor());
                    layerViewHolder.image.setImageBitmap(colorPreview);
                    // Alpha is stored as 0 to 255 and mapped to 0 to 1, so 128 gives about 0.5.
                    layerViewHolder.image.setAlpha(((float) ((TextLayerView) layer).getTextInfo().getBgAlpha()) / 255.0f);
                } else if (((TextLayerView) layer).getTextInfo().getBgDrawable().equals("0")) {
                    layerViewHolder.image.setAlpha(1.0f);
                    layerViewHolder.image.setImageResource(R.drawable.trans);
                } else {
                    Bitmap backgroundBitmap = BitmapUtils.decodeBitmapResource(this.activity, this.activity.getResources().getIdentifier(((TextLayerView) layer).getTextInfo().getBgDrawable(), "drawable", this.activity.getPackageName()), 150, 150);
                    layerViewHolder.image.setImageBitmap(backgroundBitmap);
                    layerViewHolder.image.setAlpha(((float) ((TextLayerView) layer).getTextInfo().getBgAlpha()) / 255.0f);
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
            // a recycled holder shows no preview of the layer it last held
            layerViewHolder.image.setImageDrawable(null);
        }

        // Set outside the try so the lock icon still matches the layer when building the preview
        // threw.
        if (layer instanceof ImageLayerView) {
            if (((ImageLayerView) layer).editable) {
                layerViewHolder.lockButton.setImageResource(R.drawable.ic_unlock);
            } else {
                layerViewHolder.lockButton.setImageResource(R.drawable.ic_lock);
            }
        }

        if (layer instanceof TextLayerView) {
            if (((TextLayerView) layer).editable) {
                layerViewHolder.lockButton.setImageResource(R.drawable.ic_unlock);
            } else {
                layerViewHolder.lockButton.setImageResource(R.drawable.ic_lock);
            }
        }

        // Toggles the layer's lock state and updates the icon
        layerViewHolder.lockButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Acts on the layer captured at bind time. The field takes whatever setEditable
                // returns, while the icon follows the requested state.
                if (layer instanceof ImageLayerView) {
                    if (((ImageLayerView) layer).editable) {
                        ((ImageLayerView) layer).editable = ((ImageLayerView) layer).setEditable(false);
                        layerViewHolder.lockButton.setImageResource(R.drawable.ic_lock);
                    } else {
                        ((ImageLayerView) layer).editable = ((ImageLayerView) layer).setEditable(true);
                        layerViewHolder.lockButton.setImageResource(R.drawable.ic_unlock);
                    }
                }
                if (layer instanceof TextLayerView) {
                    if (((TextLayerView) layer).editable) {
                        ((TextLayerView) layer).editable = ((TextLayerView) layer).setEditable(false);

                        layerViewHolder.lockButton.setImageResource(R.drawable.ic_lock);
                    } else {
                        ((TextLayerView) layer).editable = ((TextLayerView) layer).setEditable(true);
                        layerViewHolder.lockButton.setImageResource(R.drawable.ic_unlock);
                    }
                }
            }
        });
    }

    @Override
    public long getUniqueItemId(int i) {
        // The Pair's first element is the row id, so ids must be distinct across the list for drag
        // tracking to tell rows apart.
        return ((Long) ((Pair) this.mItemList.get(i)).first).longValue();
    }

    @Override
    public void onBindViewHolder(DragItemAdapter.ViewHolder holder, int i) {
        bindLayer((LayerViewHolder) holder, i);
    }
}

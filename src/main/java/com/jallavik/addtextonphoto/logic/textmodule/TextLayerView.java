package com.jallavik.addtextonphoto.logic.textmodule;

import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.jallavik.addtextonphoto.logic.demo.view.ImageLayerView;

import java.io.File;

/**
 * A text layer of the poster: child 0 its selection frame, child 1 its background image, child 2
 * its AutoResizeTextView; getTextInfo() is the TextItem it shows. Selected and moved like an
 * ImageLayerView while editable.
 */
public class TextLayerView extends FrameLayout {
    public boolean editable = true;
    private final float[] lastTouch = new float[3];
    private TextItem textInfo;

    public TextLayerView(Context context) {
        super(context);
        // The child order is fixed, because setTextInfo and the frame calls find the views by
        // index: 0 frame, 1 background, 2 text.
        addView(ImageLayerView.selectionFrame(context), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(new ImageView(context), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        AutoResizeTextView textView = new AutoResizeTextView(context);
        textView.setGravity(Gravity.CENTER);
        // 200sp is only the upper bound; AutoResizeTextView shrinks the text to fit the layer's
        // box.
        textView.setTextSize(200);
        addView(textView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public TextItem getTextInfo() {
        return textInfo;
    }

    /** Shows the item's text in its colour, font and background. */
    public void setTextInfo(TextItem info) {
        textInfo = info;
        AutoResizeTextView textView = (AutoResizeTextView) getChildAt(2);
        textView.setText(info.text);
        textView.setTextColor(info.tColor);
        // A font that cannot be loaded leaves the view's current typeface in place.
        textView.setTypeface(typefaceOf(getContext(), info.fontName, textView.getTypeface()));
        ImageView background = (ImageView) getChildAt(1);
        background.setImageAlpha(info.bgAlpha);
        // Colour 0, transparent black, means no colour, and bgDrawable is tried next.
        if (info.bgColor != 0) {
            background.setImageDrawable(new android.graphics.drawable.ColorDrawable(info.bgColor));
        } else if (info.bgDrawable != null && !info.bgDrawable.equals("0")) {
            background.setImageResource(getResources().getIdentifier(info.bgDrawable, "drawable", getContext().getPackageName()));
        } else {
            background.setImageDrawable(null);
        }
    }

    /** A font file path, or the name of a font in the app's assets/fonts; otherwise the fallback. */
    public static Typeface typefaceOf(Context context, String fontName, Typeface fallback) {
        try {
            // An existing file path is tried first; any other non-empty name is looked up under
            // assets/fonts.
            if (fontName != null && new File(fontName).isFile()) {
                return Typeface.createFromFile(fontName);
            }
            if (fontName != null && !fontName.isEmpty()) {
                return Typeface.createFromAsset(context.getAssets(), "fonts/" + fontName);
            }
        } catch (RuntimeException e) {
            // not a font file or asset: the fallback stays
        }
        // Reached for a null or empty name, and for a name that failed to load.
        return fallback;
    }

    public boolean setEditable(boolean editable) {
        this.editable = editable;
        if (!editable) {
            // A locked layer also hides its selection frame.
            getChildAt(0).setVisibility(INVISIBLE);
        }
        return editable;
    }

    public void setSelectedLayer(boolean selected) {
        getChildAt(0).setVisibility(selected ? VISIBLE : INVISIBLE);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return ImageLayerView.dragLayer(this, editable, event, lastTouch);
    }
}

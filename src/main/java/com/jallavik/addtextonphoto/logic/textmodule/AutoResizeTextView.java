/*
 * Keeps maxTextSize as the ceiling set through setTextSize and minTextSize as the floor, both in
 * pixels. After any change to the text, typeface, ceiling, floor or view size, it runs fitText.
 * fitText binary-searches the largest size at which a StaticLayout of the text, wrapped to the
 * content width, stays inside the content box. It applies that size through super.setTextSize, so
 * the ceiling itself is never lowered.
 */
package com.jallavik.addtextonphoto.logic.textmodule;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatTextView;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;

/**
 * A text view whose text size is the largest one, up to the size set and down to its minimum,
 * at which the text fits its box.
 */
public class AutoResizeTextView extends AppCompatTextView {
    private float maxTextSize;
    private float minTextSize;

    public AutoResizeTextView(Context context) {
        this(context, null);
    }

    public AutoResizeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The size from XML or the theme becomes the first ceiling; the floor defaults to 8sp
        // converted to pixels.
        maxTextSize = getTextSize();
        minTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 8, getResources().getDisplayMetrics());
    }

    public void setMinTextSize(float minTextSize) {
        // Takes sp, not pixels, unlike the stored field.
        this.minTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, minTextSize, getResources().getDisplayMetrics());
        fitText();
    }

    @Override
    public void setTextSize(int unit, float size) {
        // Any unit is converted to pixels and kept as the ceiling; TextView.setTextSize(float)
        // arrives here with sp, so setTextSize(200) sets a 200sp ceiling.
        maxTextSize = TypedValue.applyDimension(unit, size, getResources().getDisplayMetrics());
        super.setTextSize(TypedValue.COMPLEX_UNIT_PX, maxTextSize);
        fitText();
    }

    @Override
    public void setTypeface(Typeface tf) {
        super.setTypeface(tf);
        fitText();
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int before, int after) {
        super.onTextChanged(text, start, before, after);
        fitText();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fitText();
    }

    private boolean fits(float size, int width, int height) {
        // Measures with a copy so trying sizes never changes the paint the view draws with.
        TextPaint paint = new TextPaint(getPaint());
        paint.setTextSize(size);
        CharSequence text = getText();
        StaticLayout layout = StaticLayout.Builder.obtain(text, 0, text.length(), paint, width)
                .setAlignment(Layout.Alignment.ALIGN_NORMAL).build();
        float widest = 0;
        for (int i = 0; i < layout.getLineCount(); i++) {
            widest = Math.max(widest, layout.getLineWidth(i));
        }
        return layout.getHeight() <= height && widest <= width;
    }

    /** Searches the largest size between the minimum and the size set at which the text fits. */
    private void fitText() {
        int width = getWidth() - getCompoundPaddingLeft() - getCompoundPaddingRight();
        int height = getHeight() - getCompoundPaddingTop() - getCompoundPaddingBottom();
        // Nothing to fit before layout, when the box is 0 wide. maxTextSize is still 0 if the
        // super constructor triggers onTextChanged before the field is assigned.
        if (width <= 0 || height <= 0 || maxTextSize <= 0) {
            return;
        }
        // Example: ceiling 100px, floor 20px, text fitting up to 40px. 100 fails, so the range
        // halves until it is under 0.5px wide, and low ends just under 40.
        float low = Math.min(minTextSize, maxTextSize), high = maxTextSize;
        if (!fits(high, width, height)) {
            while (high - low > 0.5f) {
                float mid = (low + high) / 2;
                if (fits(mid, width, height)) {
                    low = mid;
                } else {
                    high = mid;
                }
            }
            // low is the largest tried size that fit, or the floor itself if none did; then the
            // floor is shown even though the text overflows.
            high = low;
        }
        if (getTextSize() != high) {
            super.setTextSize(TypedValue.COMPLEX_UNIT_PX, high);
        }
    }
}

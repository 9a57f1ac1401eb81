/*
 * Span that renders its text range in a given typeface with synthetic bold; applying the same
 * paint changes in updateMeasureState as in updateDrawState keeps measured widths in line with the
 * drawn, thicker glyphs.
 */
package com.jallavik.addtextonphoto.posterdesigner.utility;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;

public class BoldTypefaceSpan extends MetricAffectingSpan {

    private final Typeface typeface;

    public BoldTypefaceSpan(Typeface typeface) {
        this.typeface = typeface;
    }

    private void applyBoldTypeface(Paint paint) {
        paint.setFakeBoldText(true);
        paint.setTypeface(typeface);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        applyBoldTypeface(ds);
    }

    @Override
    public void updateMeasureState(TextPaint paint) {
        applyBoldTypeface(paint);
    }
}

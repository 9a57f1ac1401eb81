/*
 * Frame layout that forces a square shape: after normal measuring it reuses the width measure spec
 * for both sides, and it forwards size changes to the superclass with the width given as the
 * height too.
 */
package com.jallavik.addtextonphoto.posterdesigner.utility;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class CustomSquareFrameLayout extends FrameLayout {

    public CustomSquareFrameLayout(Context context) {
        super(context);
    }

    public CustomSquareFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Calling super first lets FrameLayout measure its children; the setMeasuredDimension call
        // after it then replaces only this view's own size.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // keep the view square: the height follows the width
        setMeasuredDimension(widthMeasureSpec, widthMeasureSpec);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, w, oldw, oldh);
    }
}

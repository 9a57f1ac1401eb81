/*
 * Image view that keeps itself square by letting the image view measure normally, then overriding
 * the result with the width measure spec for both width and height.
 */
package com.jallavik.addtextonphoto.posterdesigner.utility;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

public class CustomSquareImageView extends AppCompatImageView {


    public CustomSquareImageView(Context context) {
        super(context);
    }

    public CustomSquareImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // onMeasure has to end with a setMeasuredDimension call, and the last such call decides
        // the size, so super runs first and is then overridden.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // keep the view square: the height follows the width
        setMeasuredDimension(widthMeasureSpec, widthMeasureSpec);
    }
}

package com.jallavik.addtextonphoto.logic.demo.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * A sticker layer of the poster: child 0 its selection frame, child 1 its ImageView. While
 * editable it is selected by a tap (a click) and moved by dragging; a locked layer ignores both.
 */
public class ImageLayerView extends FrameLayout {
    public boolean editable = true;
    /**
     * The previous raw x and y of the current touch, and a moved flag (0 or 1), kept between
     * events for dragLayer.
     */
    private final float[] lastTouch = new float[3];

    public ImageLayerView(Context context) {
        super(context);
        // The frame must be child 0, because setSelectedLayer shows and hides child 0; the
        // ImageView, added second, draws above it.
        addView(selectionFrame(context), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(new ImageView(context), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** The orange frame a selected layer shows around itself, hidden at first. */
    public static View selectionFrame(Context context) {
        View frame = new View(context);
        GradientDrawable border = new GradientDrawable();
        border.setStroke(3, Color.parseColor("#FF9800"));
        frame.setBackground(border);
        frame.setVisibility(INVISIBLE);
        return frame;
    }

    /** Locks (false) or unlocks (true) the layer and returns its new state. */
    public boolean setEditable(boolean editable) {
        this.editable = editable;
        if (!editable) {
            // A locked layer also drops its selection frame.
            setSelectedLayer(false);
        }
        return editable;
    }

    public void setSelectedLayer(boolean selected) {
        getChildAt(0).setVisibility(selected ? VISIBLE : INVISIBLE);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return dragLayer(this, editable, event, lastTouch);
    }

    /**
     * Moves an editable layer with the finger and clicks it when the touch ends where it began;
     * lastTouch keeps the previous raw point and whether the touch moved.
     */
    public static boolean dragLayer(View layer, boolean editable, MotionEvent event, float[] lastTouch) {
        if (!editable) {
            // Returning false leaves the touch to the views beneath.
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastTouch[0] = event.getRawX();
                lastTouch[1] = event.getRawY();
                lastTouch[2] = 0;
                // Consuming DOWN is what makes the later MOVE and UP of this touch arrive here.
                return true;
            case MotionEvent.ACTION_MOVE:
                // Raw screen coordinates, because the layer itself moves during the drag and
                // coordinates local to it would shift under the finger.
                float dx = event.getRawX() - lastTouch[0], dy = event.getRawY() - lastTouch[1];
                if (dx != 0 || dy != 0) {
                    layer.setX(layer.getX() + dx);
                    layer.setY(layer.getY() + dy);
                    lastTouch[0] = event.getRawX();
                    lastTouch[1] = event.getRawY();
                    lastTouch[2] = 1;
                }
                return true;
            case MotionEvent.ACTION_UP:
                // Only a touch that never moved counts as a click; any non-zero move rules it out.
                if (lastTouch[2] == 0) {
                    layer.performClick();
                }
                return true;
            default:
                return true;
        }
    }
}

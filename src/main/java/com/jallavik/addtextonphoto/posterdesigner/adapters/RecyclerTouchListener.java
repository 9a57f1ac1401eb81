/*
 * Turns single taps on a RecyclerView's items into position callbacks without consuming the touch.
 * The GestureDetector returns true only when its listener handles an event, which here is a tap's
 * up event. At that point onInterceptTouchEvent looks up the child under the finger and reports
 * its adapter position.
 */
package com.jallavik.addtextonphoto.posterdesigner.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public class RecyclerTouchListener implements RecyclerView.OnItemTouchListener {
    private final OnItemClickListener listener;
    final GestureDetector gestureDetector;

    public interface OnItemClickListener {
        void onItemClick(int i);
    }

    public RecyclerTouchListener(Context context, OnItemClickListener onItemClickListener) {
        this.listener = onItemClickListener;
        this.gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent motionEvent) {
                // Returning true makes gestureDetector.onTouchEvent report the tap; the other
                // callbacks of SimpleOnGestureListener return false.
                return true;
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {
        View child = recyclerView.findChildViewUnder(motionEvent.getX(), motionEvent.getY());
        if (!(child == null || this.listener == null || !this.gestureDetector.onTouchEvent(motionEvent))) {
            // getChildAdapterPosition can return RecyclerView.NO_POSITION (-1) while the layout is
            // changing, and that value is passed on as it is.
            this.listener.onItemClick(recyclerView.getChildAdapterPosition(child));
        }
        // Never intercepts, so child views and scrolling still receive every event.
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}

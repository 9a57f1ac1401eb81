package com.github.rubensousa.gravitysnaphelper;

import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSnapHelper;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;

/**
 * Stand-in for the GravitySnapHelper library (not served for the support library): a
 * LinearSnapHelper that snaps the first (START/TOP) or last (END/BOTTOM) visible item to that
 * edge of the list, and tells the listener which position it snapped to.
 */
public class GravitySnapHelper extends LinearSnapHelper {

    public interface SnapListener {
        void onSnap(int position);
    }

    private final int gravity;
    private final SnapListener listener;
    private OrientationHelper helper;

    public GravitySnapHelper(int gravity) {
        this(gravity, false, null);
    }

    /**
     * enableSnapLastItem is ignored in this stub, unlike the library, where it decides whether the
     * last item may be snapped to the gravity edge.
     */
    public GravitySnapHelper(int gravity, boolean enableSnapLastItem, SnapListener listener) {
        this.gravity = gravity;
        this.listener = listener;
    }

    private boolean snapsToEnd() {
        return gravity == Gravity.END || gravity == Gravity.BOTTOM;
    }

    private OrientationHelper helperFor(RecyclerView.LayoutManager layoutManager) {
        if (helper == null) {
            helper = layoutManager.canScrollHorizontally()
                    ? OrientationHelper.createHorizontalHelper(layoutManager)
                    : OrientationHelper.createVerticalHelper(layoutManager);
        }
        return helper;
    }

    @Override
    public int[] calculateDistanceToFinalSnap(@NonNull RecyclerView.LayoutManager layoutManager, @NonNull View targetView) {
        OrientationHelper orientation = helperFor(layoutManager);
        int distance = snapsToEnd()
                ? orientation.getDecoratedEnd(targetView) - orientation.getEndAfterPadding()
                : orientation.getDecoratedStart(targetView) - orientation.getStartAfterPadding();
        return layoutManager.canScrollHorizontally() ? new int[]{distance, 0} : new int[]{0, distance};
    }

    @Override
    public View findSnapView(RecyclerView.LayoutManager layoutManager) {
        if (!(layoutManager instanceof LinearLayoutManager)) {
            return super.findSnapView(layoutManager);
        }
        LinearLayoutManager linear = (LinearLayoutManager) layoutManager;
        int position = snapsToEnd() ? linear.findLastVisibleItemPosition() : linear.findFirstVisibleItemPosition();
        if (position == RecyclerView.NO_POSITION) {
            return null;
        }
        if (listener != null) {
            listener.onSnap(position);
        }
        return linear.findViewByPosition(position);
    }
}

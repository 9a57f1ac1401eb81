package com.github.rubensousa.gravitysnaphelper;

import android.support.v7.widget.PagerSnapHelper;

/**
 * Stand-in for the GravitySnapHelper library's pager helper (not served for the support
 * library): pages one item at a time; the gravity is kept for the callers that pass it.
 */
public class GravityPagerSnapHelper extends PagerSnapHelper {
    final int gravity;

    public GravityPagerSnapHelper(int gravity) {
        this.gravity = gravity;
    }
}

package com.google.android.gms.ads;

/**
 * Stand-in for the ad service's banner size: the project cannot reach an ad network here, so
 * the size is only carried, in density-independent pixels.
 */
public final class AdSize {
    public static final AdSize BANNER = new AdSize(320, 50);

    public final int width;
    public final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}

package com.google.android.gms.ads;

import android.content.Context;

/**
 * Stand-in for the ad service's interstitial: no ad network is reached, so it never loads an
 * ad by itself and isLoaded() stays false until a test calls setLoaded(true). Showing a loaded
 * ad closes it at once, as a user dismissing it would, and tells the listener.
 */
public class InterstitialAd {
    /**
     * Static here, so every instance shares one state, unlike the real per-ad state.
     */
    private static boolean loaded;
    private static int shownCount;
    private String adUnitId;
    private AdListener listener;

    public InterstitialAd(Context context) {
    }

    public static void setLoaded(boolean isLoaded) {
        loaded = isLoaded;
    }

    public static int getShownCount() {
        return shownCount;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void loadAd(AdRequest request) {
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        if (!loaded) {
            return;
        }
        shownCount++;
        if (listener != null) {
            listener.onAdClosed();
        }
    }
}

package com.google.android.gms.ads;

/**
 * Stand-in for the ad service's request: carries nothing, since no ad network is reached.
 */
public final class AdRequest {
    private AdRequest() {
    }

    public static final class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}

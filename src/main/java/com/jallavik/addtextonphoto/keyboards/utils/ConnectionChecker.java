/*
 * Keeps the given Context so connectivity can be asked later; each isConnected call passes it to
 * AdUtils.isNetworkConnected.
 */
package com.jallavik.addtextonphoto.keyboards.utils;

import android.content.Context;

import com.jallavik.addtextonphoto.posterdesigner.utility.AdUtils;

/** Tells whether the device is online. */
public class ConnectionChecker {
    private final Context context;

    public ConnectionChecker(Context context) {
        this.context = context;
    }

    public boolean isConnected() {
        return AdUtils.isNetworkConnected(context);
    }
}

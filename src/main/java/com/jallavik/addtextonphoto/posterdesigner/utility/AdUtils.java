/*
 * Stores ad unit ids and app flags in the app's default shared preferences and inserts banner ads
 * into layouts. Every preference method first fetches the default preferences from the application
 * context into the static preferences field, then reads or writes one string-keyed value. What
 * saveString, saveBoolean and loadAd write under keys such as "banner", "interstital" or "rate_us"
 * is what the matching getter later returns, with a fixed default when the key is absent.
 * showBannerAd takes its unit id from the static bannerAdUnitId field, and isNetworkConnected
 * reports whether any network is currently connected.
 */
package com.jallavik.addtextonphoto.posterdesigner.utility;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class AdUtils {

    /**
     * Every method below overwrites this with the preferences it fetched, so it holds whatever
     * instance the last call used; it is null until one of them runs.
     */
    public static SharedPreferences preferences;
    public static int counter = 0;
    /**
     * Read by showBannerAd; the value saved under "banner" is not consulted there.
     */
    public static String bannerAdUnitId = "ca-app-pub-0000000000000000/0000000000";
    public static String interstitialAdUnitId = "ca-app-pub-0000000000000000/1111111111";

    public static void saveString(String key, String data, Activity act) {
        preferences = PreferenceManager.getDefaultSharedPreferences(act
                .getApplicationContext());
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(key, data);
        // commit writes synchronously on the calling thread, so a getter called right after it
        // reads the new value.
        editor.commit();
    }

    public static void saveBoolean(String key, Boolean data, Context con) {
        preferences = PreferenceManager.getDefaultSharedPreferences(con
                .getApplicationContext());
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(key, data);
        editor.commit();
    }

    public static boolean isRateUsDone(Context con) {
        preferences = PreferenceManager.getDefaultSharedPreferences(con
                .getApplicationContext());
        // Gives false while "rate_us" has never been saved, for example before
        // saveBoolean("rate_us", true, ...) runs.
        return preferences.getBoolean("rate_us", false);
    }

    public static int getAppOpenCount(Activity act) {
        preferences = PreferenceManager.getDefaultSharedPreferences(act
                .getApplicationContext());
        return preferences.getInt("app_open", 0);
    }

    public static String getBannerAdUnitId(Activity act) {
        preferences = PreferenceManager.getDefaultSharedPreferences(act
                .getApplicationContext());
        // The default applies only while nothing is stored under "banner"; loadAd("banner", id,
        // act) replaces it.
        return preferences.getString("banner", "ca-app-pub-0000000000000000/0000000000");
    }

    public static String getInterstitialAdUnitId(Activity act) {
        preferences = PreferenceManager.getDefaultSharedPreferences(act
                .getApplicationContext());
        return preferences.getString("interstital", "ca-app-pub-0000000000000000/1111111111");
    }


    /** Stores the ad unit id under its ad type ("banner" or "interstital"), where the getters read it. */
    public static void loadAd(String type, String adUnitId, Activity act) {
        saveString(type, adUnitId, act);
    }

    /** The publisher part of the stored banner unit id, before its '/'. */
    public static String getAppId(Activity act) {
        // An id without '/' makes split return a one-element array, so the whole id comes back;
        // for "abc/123" the result is "abc".
        return getBannerAdUnitId(act).split("/")[0];
    }

    public static void showBannerAd(Activity act, RelativeLayout layout) {
        AdView adView = new AdView(act);
        adView.setAdUnitId(bannerAdUnitId);
        adView.setAdSize(AdSize.BANNER);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        // Each call creates and adds a fresh AdView, so calling twice on the same layout leaves
        // two banners in it.
        layout.addView(adView);
    }

    public static boolean isNetworkConnected(Context act) {

        ConnectivityManager mgr = (ConnectivityManager) act.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A device without the connectivity service yields null here and is treated as offline.
        if (mgr == null)
            return false;

        NetworkInfo[] info = mgr.getAllNetworkInfo();
        if (info == null)
            return false;

        // Returns on the first network in the CONNECTED state; an empty array falls through to
        // false, and states such as CONNECTING do not count.
        for (NetworkInfo anInfo : info) {
            if (anInfo.getState() == NetworkInfo.State.CONNECTED) {
                return true;
            }
        }
        return false;

    }

}

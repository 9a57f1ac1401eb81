/*
 * Static helpers shared by the Robolectric tests: clearing the cached PosterDataStore singleton,
 * faking network and permission state, polling the main looper until a condition holds, and
 * collecting visible texts from a view tree. waitFor is what lets tests wait for work the app does
 * on other threads.
 */
package com.jallavik.addtextonphoto;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jallavik.addtextonphoto.posterdesigner.data.PosterDataStore;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

/** Helpers the tests share: permissions, waiting for the app's background work, reading screens. */
public final class Robo {
    /**
     * Only static helpers, so no instances are made.
     */
    private Robo() {
    }

    /** Drops the poster store of an earlier test, whose application Robolectric has replaced. */
    public static void freshStore() {
        try {
            // Reflection sets the private static field "instance" to null, so the next getInstance
            // builds a new store.
            Field instance = PosterDataStore.class.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        } catch (ReflectiveOperationException e) {
            // A renamed or missing field fails the test at once instead of being skipped.
            throw new AssertionError(e);
        }
    }

    /** Every network of the device reports disconnected. */
    public static void goOffline() {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Marks both mobile and Wi-Fi as DISCONNECTED.
        for (int type : new int[]{ConnectivityManager.TYPE_MOBILE, ConnectivityManager.TYPE_WIFI}) {
            shadowOf(manager).setNetworkInfo(type, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                    type, 0, true, NetworkInfo.State.DISCONNECTED));
        }
    }

    public static void grantPermissions() {
        Application app = RuntimeEnvironment.getApplication();
        // Grants camera and both storage permissions to the application.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** Runs the main looper until the condition holds, letting background threads work between runs. */
    public static void waitFor(BooleanSupplier condition) {
        // A 20 second wall-clock deadline, after which the wait fails.
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            // Runs every task due on the main looper before each check. A condition that is always
            // true therefore just means "run pending main-thread work once".
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not reached");
            }
            try {
                // The 20 ms sleep gives real background threads, such as network or database work,
                // time to post their results.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The texts of the visible TextViews under the view, in layout order. */
    public static List<String> visibleTexts(View view) {
        List<String> texts = new ArrayList<>();
        // A hidden view hides its whole subtree, which is skipped.
        if (view.getVisibility() != View.VISIBLE) {
            return texts;
        }
        // TextViews with empty text add nothing. Children are visited depth first.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(visibleTexts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }
}

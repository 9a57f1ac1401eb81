package com.jallavik.addtextonphoto.keyboards.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.Toast;

/** State shared by the keyboard and the font tabs: the typed text and the chosen typefaces. */
public class AppUtils {
    private static final String[] FAMILIES = {"sans-serif", "serif", "monospace", "sans-serif-condensed",
            "sans-serif-medium", "sans-serif-light"};
    public static Typeface currentTypeface;
    public static Typeface selectedTypeface;
    /**
     * Starts as the empty string, not null.
     */
    public static String currentText = "";

    public static void showMessage(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /** The keyboard's typeface number index, one of the system font families in turn. */
    public static Typeface getTypeface(Context context, int index) {
        // The index wraps around the six families, so index 7 gives 7 % 6 = 1, "serif".
        return Typeface.create(FAMILIES[index % FAMILIES.length], Typeface.NORMAL);
    }
}

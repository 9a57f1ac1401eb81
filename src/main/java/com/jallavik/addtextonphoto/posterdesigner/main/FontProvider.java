package com.jallavik.addtextonphoto.posterdesigner.main;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Environment;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.jallavik.addtextonphotp.R;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * Shared display sizes, the scale from the 1080-pixel design space of the templates to the poster
 * area, the app's fonts, bitmap decoding and the panel animations.
 */
public class FontProvider {
    /** Width of the design space the template coordinates are written in. */
    public static final float DESIGN_SIZE = 1080f;
    public static int displayWidth, displayHeight;
    /**
     * Both scales start at 1, so design coordinates pass through unchanged until setPosterRatio
     * sets them. They are shared statics, so the poster sized last decides them for every caller.
     */
    public static float xScale = 1, yScale = 1;

    public static float toScreenX(float x) {
        return x * xScale;
    }

    public static float toScreenY(float y) {
        return y * yScale;
    }

    public static float toScreenWidth(float width) {
        return width * xScale;
    }

    public static float toScreenHeight(float height) {
        return height * yScale;
    }

    /** The folder of a sticker category, where the first run writes the app's stickers. */
    public static File getCategoryDir(String category) {
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM),
                ".TextonPhoto Stickers/" + category);
    }

    public static Typeface getTitleFont(Context context) {
        return Typeface.create("sans-serif-condensed", Typeface.BOLD);
    }

    public static Typeface getTextFont(Context context) {
        return Typeface.create("sans-serif", Typeface.NORMAL);
    }

    public static Typeface getButtonFont(Context context) {
        return Typeface.create("sans-serif-medium", Typeface.NORMAL);
    }

    public static Typeface getHeaderFont(Context context) {
        return Typeface.create("sans-serif-condensed", Typeface.NORMAL);
    }

    /**
     * Decodes the picture behind the Uri, sampled down by powers of two while it is larger than
     * twice the given size.
     */
    public static Bitmap loadScaledBitmap(Context context, Uri uri, float width, float height) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the picture's size and decodes no pixels. A stream cannot be
        // read twice here, so the Uri is opened again for the real decode.
        options.inJustDecodeBounds = true;
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            BitmapFactory.decodeStream(in, null, options);
        }
        // If the bounds decode fails, outWidth and outHeight stay negative and the loop never
        // runs, so sample stays 1.
        int sample = 1;
        // The sample doubles only while the next power of two still leaves both sides at least the
        // target size. For example, a 4000 x 3000 picture with a 1000 x 750 target gives 2, then 4
        // (1000 x 750), and stops before 8.
        while (options.outWidth / (sample * 2) >= width && options.outHeight / (sample * 2) >= height) {
            sample *= 2;
        }
        options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            return BitmapFactory.decodeStream(in, null, options);
        }
    }

    public static Animation createShowAnimation(Context context) {
        return AnimationUtils.loadAnimation(context, R.anim.bottom_up);
    }

    public static Animation createHideAnimation(Context context) {
        return AnimationUtils.loadAnimation(context, R.anim.bottom_down);
    }
}

package com.jallavik.addtextonphoto.posterdesigner.utility;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/** Size conversions and bitmap scaling shared by the screens. */
public class BitmapUtils {

    public static int dpToPx(Context context, int dp) {
        // For example, 16 dp at density 2.75 gives 44 px.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    /** Scales the bitmap to fit inside width x height, keeping its aspect ratio. */
    public static Bitmap resizeBitmap(Bitmap bitmap, int width, int height) {
        // The smaller factor wins. For example, 400 x 200 into 100 x 100 gives a scale of 0.25, so
        // the result is 100 x 50.
        float scale = Math.min((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight());
        // At least 1 px, because createScaledBitmap rejects a size of 0, which a very thin picture
        // could round to.
        int newWidth = Math.max(1, Math.round(bitmap.getWidth() * scale));
        int newHeight = Math.max(1, Math.round(bitmap.getHeight() * scale));
        return Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, true);
    }

    /** Decodes a drawable resource at exactly width x height. */
    public static Bitmap decodeBitmapResource(Context context, int resId, int width, int height) {
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), resId);
        // Stretches to exactly width x height; the aspect ratio is not kept.
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }
}

/*
 * Drives the crop screen under Robolectric, with a 400 x 200 picture handed over through
 * SelectOtherBGActivity's static field before the activity is built. Each test works the on-screen
 * controls (ratio buttons, ratio thumbnails, custom mode, touch drags on the crop view, done and
 * back), then reads the static croppedBitmap and the activity's result code. The colour split lets
 * a test tell from a pixel which half of the picture the crop window covered.
 */
package com.jallavik.addtextonphoto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.jallavik.addtextonphoto.posterdesigner.main.CropActivityTwo;
import com.jallavik.addtextonphoto.posterdesigner.newClass.SelectOtherBGActivity;
import com.jallavik.addtextonphotp.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CropActivityTwoTest {
    CropActivityTwo crop;
    View cropView;

    /** A 400 x 200 picture, red on its left half and blue on its right. */
    @Before
    public void openWithAPicture() {
        Bitmap picture = Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.BLUE);
        Paint red = new Paint();
        red.setColor(Color.RED);
        new Canvas(picture).drawRect(0, 0, 200, 200, red);
        // Must be set before buildActivity, since the crop screen opened with "image" reads its
        // picture from this field.
        SelectOtherBGActivity.selectedBitmap = picture;
        crop = Robolectric.buildActivity(CropActivityTwo.class,
                new Intent(RuntimeEnvironment.getApplication(), CropActivityTwo.class).putExtra("value", "image")).setup().get();
        cropView = crop.findViewById(R.id.cropimage);
    }

    /**
     * Checks that done reports RESULT_OK, then returns the bitmap that the crop screen left in its
     * static field.
     */
    private Bitmap done() {
        crop.findViewById(R.id.done).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
        return CropActivityTwo.croppedBitmap;
    }

    private void drag(float fromX, float fromY, float toX, float toY) {
        long now = SystemClock.uptimeMillis();
        // Pressing, moving and releasing at a single pointer position makes a complete drag from
        // one point to another.
        cropView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, fromX, fromY, 0));
        cropView.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, toX, toY, 0));
        cropView.dispatchTouchEvent(MotionEvent.obtain(now, now + 90, MotionEvent.ACTION_UP, toX, toY, 0));
    }

    @Test
    public void doneReturnsThePartUnderTheSquareWindow() {
        // With the default square window, the crop is 200 x 200 and spans both halves: pixel x =
        // 10 falls in red and x = 190 in blue, so the window sits across the middle.
        Bitmap cropped = done();
        assertEquals(200, cropped.getHeight());
        assertEquals(200, cropped.getWidth());
        assertEquals(Color.RED, cropped.getPixel(10, 100));
        assertEquals(Color.BLUE, cropped.getPixel(190, 100));
        assertTrue(crop.isFinishing());
    }

    @Test
    public void theRatioButtonsAndThumbnailsSetTheWindowsRatio() {
        crop.findViewById(R.id.ratio2).performClick();
        Bitmap twoByOne = done();
        // The tolerance of 0.03 allows for pixel rounding in the cropped size.
        assertEquals(2f, (float) twoByOne.getWidth() / twoByOne.getHeight(), 0.03f);
        crop.findViewById(R.id.image3).performClick();
        Bitmap nineBySixteen = done();
        assertEquals(9f / 16f, (float) nineBySixteen.getWidth() / nineBySixteen.getHeight(), 0.03f);
    }

    @Test
    public void theWindowIsDraggedAndOnlyResizedWhenCustomFreesIt() {
        float middleX = cropView.getWidth() / 2f, middleY = cropView.getHeight() / 2f;
        // Dragging from the centre to the left edge moves the window, so the crop's right side is
        // then red.
        drag(middleX, middleY, 0, middleY);
        Bitmap left = done();
        assertEquals(Color.RED, left.getPixel(left.getWidth() - 5, 100));
        int cornerX = cropView.getWidth() / 2 - cropView.getWidth() / 4, cornerY = cropView.getHeight() / 2 - cropView.getWidth() / 8;
        // Custom is clicked, then square, then custom again, before the window's left edge is
        // dragged 40 pixels inward.
        crop.findViewById(R.id.cutom).performClick();
        crop.findViewById(R.id.square).performClick();
        crop.findViewById(R.id.cutom).performClick();
        // The top edge of a centred square window half the view's width wide, which is where the
        // drag starts.
        float top = (cropView.getHeight() - cropView.getWidth() / 2f) / 2f;
        drag(cornerX, top, cornerX + 40, top);
        Bitmap resized = done();
        // After the left edge is moved inward, the crop ends up narrower than it is tall, which
        // shows that a resize took place.
        assertTrue(resized.getWidth() < resized.getHeight());
    }

    @Test
    public void backEndsWithoutAResult() {
        // Back finishes the screen with RESULT_CANCELED and no result intent.
        crop.findViewById(R.id.btn_bck).performClick();
        assertTrue(crop.isFinishing());
        assertNull(shadowOf(crop).getResultIntent());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(crop).getResultCode());
    }
}

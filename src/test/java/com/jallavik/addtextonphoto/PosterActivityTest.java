/*
 * Drives PosterActivity under Robolectric through its intent extras, panel buttons, touch events
 * and activity results, then checks what ends up in the poster_area layout and in PosterDataStore.
 * Every test first drops the cached store, then opens the screen through open, which waits for
 * layout so that width and height ratios can be measured. The helpers tap, drag, tapFirstItem and
 * topLayer feed synthetic touches and read the newest layer, which is the last child of
 * poster_area. Results from the keyboard and background screens are injected with receiveResult.
 * CropActivityTwo is the one screen actually built from the intent the poster starts.
 */
package com.jallavik.addtextonphoto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.jallavik.addtextonphoto.keyboards.MyKeyboardActivity;
import com.jallavik.addtextonphoto.logic.demo.view.ImageLayerView;
import com.jallavik.addtextonphoto.logic.demo.view.StickerItem;
import com.jallavik.addtextonphoto.logic.textmodule.AutoResizeTextView;
import com.jallavik.addtextonphoto.logic.textmodule.TextItem;
import com.jallavik.addtextonphoto.posterdesigner.data.PosterDataStore;
import com.jallavik.addtextonphoto.posterdesigner.data.PosterItem;
import com.jallavik.addtextonphoto.posterdesigner.main.MainActivity;
import com.jallavik.addtextonphoto.logic.textmodule.TextLayerView;
import com.jallavik.addtextonphoto.posterdesigner.main.CropActivityTwo;
import com.jallavik.addtextonphoto.posterdesigner.main.PosterActivity;
import com.jallavik.addtextonphoto.posterdesigner.newClass.SelectOtherBGActivity;
import com.jallavik.addtextonphotp.R;

import com.woxthebox.draglistview.DragListView;

import java.io.File;

import backgroundserver.BackgroundServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PosterActivityTest {

    /**
     * Runs before every test so that the store getInstance hands out is built for this test's
     * application.
     */
    @Before
    public void freshStore() {
        Robo.freshStore();
    }

    /**
     * setup() takes the activity through create, start and resume. The wait then idles the main
     * looper until poster_area has a width, because the ratio checks divide width by height and
     * would get 0/0 on a view that has not been laid out.
     */
    static PosterActivity open(Intent intent) {
        final PosterActivity poster = Robolectric.buildActivity(PosterActivity.class, intent).setup().get();
        Robo.waitFor(() -> poster.findViewById(R.id.poster_area).getWidth() > 0);
        return poster;
    }

    /**
     * A plain-colour poster: the ratio in "w:h" form, a hex colour and an empty profile, so no
     * image source is named.
     */
    static Intent colourPoster(String ratio) {
        return new Intent(RuntimeEnvironment.getApplication(), PosterActivity.class)
                .putExtra("ratio", ratio).putExtra("hex", "#4682B4").putExtra("profile", "");
    }

    @Test
    public void aColourPosterKeepsItsRatioAndShowsItsColour() {
        PosterActivity poster = open(colourPoster("9:16"));
        RelativeLayout area = poster.findViewById(R.id.poster_area);
        // 9:16 is 0.5625. The 0.01 tolerance absorbs whole-pixel rounding, for example 607 by 1080
        // gives 0.562.
        assertEquals(9f / 16f, (float) area.getWidth() / area.getHeight(), 0.01f);
        assertEquals(Color.parseColor("#4682B4"),
                ((ColorDrawable) ((android.widget.ImageView) poster.findViewById(R.id.poster_bg)).getDrawable()).getColor());
    }

    @Test
    public void aServerImageAndACroppedPictureFillTheirPosters() throws Exception {
        // Serves the files under stubs/server-data. The profile extra below is the server's URL
        // plus a path into that tree.
        BackgroundServer server = new BackgroundServer(new File("stubs/server-data"), 0);
        server.start();
        try {
            // An empty hex and an image URL as profile make the background come from the server,
            // so the drawable shows up later and has to be waited for.
            final PosterActivity image = open(new Intent(RuntimeEnvironment.getApplication(), PosterActivity.class)
                    .putExtra("ratio", "3:4").putExtra("hex", "").putExtra("profile", server.getUrl() + "backgrounds/Nature/sun.png"));
            final ImageView background = image.findViewById(R.id.poster_bg);
            Robo.waitFor(() -> background.getDrawable() != null);
            View area = image.findViewById(R.id.poster_area);
            assertEquals(3f / 4f, (float) area.getWidth() / area.getHeight(), 0.01f);
        } finally {
            // Stopped in finally so that a failed wait or assertion does not leave the server
            // running into the next test.
            server.stop();
        }
        // croppedBitmap is the static field the poster reads for the "cropImg" ratio. A 160 by 90
        // bitmap makes the expected ratio 16/9 ≈ 1.78, so the area takes the picture's own shape.
        CropActivityTwo.croppedBitmap = Bitmap.createBitmap(160, 90, Bitmap.Config.ARGB_8888);
        CropActivityTwo.croppedBitmap.eraseColor(Color.MAGENTA);
        PosterActivity cropped = open(new Intent(RuntimeEnvironment.getApplication(), PosterActivity.class)
                .putExtra("ratio", "cropImg").putExtra("loadUserFrame", true));
        View area = cropped.findViewById(R.id.poster_area);
        assertEquals(16f / 9f, (float) area.getWidth() / area.getHeight(), 0.01f);
        ImageView background = cropped.findViewById(R.id.poster_bg);
        // One pixel inside the bitmap confirms that the erased bitmap itself is what is shown.
        assertEquals(Color.MAGENTA, ((BitmapDrawable) background.getDrawable()).getBitmap().getPixel(5, 5));
    }

    @Test
    public void theTextButtonOpensTheKeyboardAndItsResultBecomesATextLayer() {
        PosterActivity poster = open(colourPoster("1:1"));
        poster.findViewById(R.id.btn_text).performClick();
        Intent keyboard = shadowOf(poster).getNextStartedActivity();
        assertEquals(MyKeyboardActivity.class.getName(), keyboard.getComponent().getClassName());
        // A new text is not opened in edit mode.
        assertFalse(PosterActivity.isEditMode);
        Bundle result = new Bundle();
        // The leading space is deliberate: the layer is expected to hold "Sale", trimmed.
        result.putString("text", " Sale");
        result.putString("fontName", "");
        result.putInt("tColor", Color.RED);
        shadowOf(poster).receiveResult(keyboard, Activity.RESULT_OK, new Intent().putExtras(result));
        RelativeLayout area = poster.findViewById(R.id.poster_area);
        // The text that was just added is the last child. Its child 2 is the AutoResizeTextView
        // that shows the string.
        TextLayerView layer = (TextLayerView) area.getChildAt(area.getChildCount() - 1);
        AutoResizeTextView text = (AutoResizeTextView) layer.getChildAt(2);
        assertEquals("Sale", text.getText().toString());
        assertEquals(Color.RED, text.getCurrentTextColor());

        // Two clicks on the layer are what start the edit keyboard here. Its intent carries the
        // layer's current text.
        layer.performClick();
        layer.performClick();
        Intent edit = shadowOf(poster).getNextStartedActivity();
        assertTrue(PosterActivity.isEditMode);
        assertEquals("Sale", edit.getStringExtra("text"));
        // The same bundle is reused with only the text changed. The check below reads the same
        // AutoResizeTextView instance, so an edit updates the existing layer in place instead of
        // adding another.
        result.putString("text", " Big sale");
        shadowOf(poster).receiveResult(edit, Activity.RESULT_OK, new Intent().putExtras(result));
        assertEquals("Big sale", text.getText().toString());
    }

    /**
     * Sends a DOWN and then an UP at the same point, 50 ms apart. The coordinates are relative to
     * the view that receives them. The empty wait idles the main looper once, so that click
     * handlers posted by the touch run before the caller checks anything.
     */
    static void tap(View view, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        Robo.waitFor(() -> true);
    }

    /**
     * Presses at (5,5) inside the view, moves by dx and dy, and lifts. With dx 30 the last two
     * events are at (35,5). Nothing is idled afterwards, so the caller checks the view's position
     * straight after touch handling.
     */
    static void drag(View view, float dx, float dy) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, 5 + dx, 5 + dy, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 90, MotionEvent.ACTION_UP, 5 + dx, 5 + dy, 0));
    }

    /** Taps the first item of a horizontal panel list. */
    static void tapFirstItem(PosterActivity poster, int panelButton, int listId) {
        // Opens the panel first. The list is filled only after that, which is why the code waits
        // for at least one bound child. The child's getX and getY are in list coordinates, so the
        // tap lands on the child's centre.
        poster.findViewById(panelButton).performClick();
        final RecyclerView list = poster.findViewById(listId);
        Robo.waitFor(() -> list.getChildCount() > 0);
        View first = list.getChildAt(0);
        tap(list, first.getX() + first.getWidth() / 2f, first.getY() + first.getHeight() / 2f);
    }

    /**
     * The most recently added layer is the last child of poster_area.
     */
    static View topLayer(PosterActivity poster) {
        RelativeLayout area = poster.findViewById(R.id.poster_area);
        return area.getChildAt(area.getChildCount() - 1);
    }

    @Test
    public void aTappedStickerIsAddedAndItsCropComesBackIntoIt() {
        PosterActivity poster = open(colourPoster("1:1"));
        tapFirstItem(poster, R.id.btn_sticker, R.id.sticker_list);
        ImageLayerView sticker = (ImageLayerView) topLayer(poster);
        // A sticker layer added from the panel keeps its resource name as the tag.
        assertEquals("bh1", sticker.getTag());
        // Clicking selects the sticker, so the crop button that follows targets it. The crop
        // intent's "value" extra confirms this.
        sticker.performClick();
        poster.findViewById(R.id.btn_crop).performClick();
        Intent crop = shadowOf(poster).getNextStartedActivity();
        assertEquals("sticker", crop.getStringExtra("value"));
        CropActivityTwo cropScreen = Robolectric.buildActivity(CropActivityTwo.class, crop).setup().get();
        cropScreen.findViewById(R.id.ratio2).performClick();
        cropScreen.findViewById(R.id.done).performClick();
        // Child 1 of the sticker layer holds its picture. assertSame proves the layer shows the
        // exact bitmap that CropActivityTwo stored in its static field, not a copy.
        Bitmap shown = ((BitmapDrawable) ((ImageView) sticker.getChildAt(1)).getDrawable()).getBitmap();
        assertSame(CropActivityTwo.croppedBitmap, shown);
        // After a crop the tag is a saved .png file name instead of the resource name.
        assertTrue(((String) sticker.getTag()).endsWith(".png"));
    }

    @Test
    public void theBackgroundPanelAndMoreSetTheBackground() {
        PosterActivity poster = open(colourPoster("1:1"));
        tapFirstItem(poster, R.id.btn_background, R.id.background_list);
        ImageView background = poster.findViewById(R.id.poster_bg);
        // Samples one pixel to confirm that the first background panel item was decoded into the
        // poster background.
        assertEquals(Color.rgb(255, 236, 179), ((BitmapDrawable) background.getDrawable()).getBitmap().getPixel(5, 5));
        poster.findViewById(R.id.btn_more_bg).performClick();
        Intent more = shadowOf(poster).getNextStartedActivity();
        assertEquals(SelectOtherBGActivity.class.getName(), more.getComponent().getClassName());
        Bundle result = new Bundle();
        result.putString("ratio", "4:3");
        result.putString("color", "#FF0000");
        result.putString("profile", "");
        // The extras mimic SelectOtherBGActivity: a new ratio, a colour and an empty profile.
        // Together they replace the background with that colour and reshape the area.
        shadowOf(poster).receiveResult(more, Activity.RESULT_OK, new Intent().putExtras(result));
        assertEquals(Color.RED, ((ColorDrawable) background.getDrawable()).getColor());
        // Idles once before measuring, since the area is re-laid out for 4:3 (about 1.333) only
        // after posted work runs.
        Robo.waitFor(() -> true);
        View area = poster.findViewById(R.id.poster_area);
        assertEquals(4f / 3f, (float) area.getWidth() / area.getHeight(), 0.01f);
    }

    @Test
    public void layersListEveryLayerAndALockedLayerDoesNotMove() {
        PosterActivity poster = open(colourPoster("1:1"));
        tapFirstItem(poster, R.id.btn_sticker, R.id.sticker_list);
        View sticker = topLayer(poster);
        float x = sticker.getX();
        drag(sticker, 30, 0);
        // The unlocked sticker follows the drag to within half a pixel.
        assertEquals(x + 30, sticker.getX(), 0.5f);
        poster.findViewById(R.id.btn_layers).performClick();
        final RecyclerView layers = ((DragListView) poster.findViewById(R.id.layer_list)).getRecyclerView();
        // Exactly one row, because the poster holds only the one sticker.
        Robo.waitFor(() -> layers.getChildCount() == 1);
        ImageView preview = layers.getChildAt(0).findViewById(R.id.image1);
        assertTrue(preview.getDrawable() instanceof BitmapDrawable);
        // The lock icon clears the layer's editable flag. The second drag leaves x at x + 30,
        // which shows a locked layer ignores touches. Clicking the same icon again restores
        // editable.
        layers.getChildAt(0).findViewById(R.id.img_lock).performClick();
        assertFalse(((ImageLayerView) sticker).editable);
        drag(sticker, 30, 0);
        assertEquals(x + 30, sticker.getX(), 0.5f);
        layers.getChildAt(0).findViewById(R.id.img_lock).performClick();
        assertTrue(((ImageLayerView) sticker).editable);
    }

    @Test
    public void aSavedPosterIsStoredAsUserAndReopensWithTheSameLayers() {
        PosterActivity poster = open(colourPoster("4:3"));
        tapFirstItem(poster, R.id.btn_sticker, R.id.sticker_list);
        View sticker = topLayer(poster);
        // Moves the sticker so that the reopened copy has a non-default position to match.
        drag(sticker, 20, 10);
        poster.findViewById(R.id.btn_text).performClick();
        Bundle text = new Bundle();
        text.putString("text", " Open");
        text.putInt("tColor", Color.BLUE);
        // No fontName is given this time. The yellow bgColor is checked again after reopening.
        text.putInt("bgColor", Color.YELLOW);
        shadowOf(poster).receiveResult(shadowOf(poster).getNextStartedActivity(), Activity.RESULT_OK, new Intent().putExtras(text));
        poster.findViewById(R.id.btn_save).performClick();
        // Saving finishes the activity with RESULT_OK.
        assertEquals(Activity.RESULT_OK, shadowOf(poster).getResultCode());

        PosterDataStore store = PosterDataStore.getInstance(poster);
        PosterItem saved = store.getPosters("USER").get(0);
        assertEquals("4:3", saved.getRatio());
        // The saved poster's thumbnail path has to point at a real file.
        assertTrue(new File(saved.getThumbUri()).isFile());
        StickerItem storedSticker = store.getStickers(saved.getId()).get(0);
        assertEquals("bh1", storedSticker.resName);
        TextItem storedText = store.getTexts(saved.getId()).get(0);
        assertEquals("Open", storedText.text);

        // A saved poster reopens by its store id with the "USER" type.
        PosterActivity reopened = open(new Intent(poster, PosterActivity.class).putExtra("pos_id", saved.getId())
                .putExtra("cat_id", 0).putExtra("Temp_Type", "USER"));
        RelativeLayout area = reopened.findViewById(R.id.poster_area);
        // Three children: index 1 is the sticker and index 2 is the text, in the order they were
        // added. Positions are compared to within 1 px.
        assertEquals(3, area.getChildCount());
        ImageLayerView reopenedSticker = (ImageLayerView) area.getChildAt(1);
        assertEquals(sticker.getX(), reopenedSticker.getX(), 1f);
        assertEquals(sticker.getY(), reopenedSticker.getY(), 1f);
        TextLayerView reopenedText = (TextLayerView) area.getChildAt(2);
        assertEquals("Open", ((AutoResizeTextView) reopenedText.getChildAt(2)).getText().toString());
        assertEquals(Color.BLUE, reopenedText.getTextInfo().tColor);
        assertEquals(Color.YELLOW, reopenedText.getTextInfo().getBgColor());
        assertEquals(Color.parseColor("#4682B4"),
                ((ColorDrawable) ((ImageView) reopened.findViewById(R.id.poster_bg)).getDrawable()).getColor());
    }

    @Test
    public void theSeededTemplateOpensByItsIdMappedToThePosterArea() {
        Robo.grantPermissions();
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The visible layView is the point at which the test reads the seeded FREESTYLE templates
        // from the store.
        Robo.waitFor(() -> main.findViewById(R.id.layView).getVisibility() == View.VISIBLE);
        PosterItem template = PosterDataStore.getInstance(main).getPosters("FREESTYLE").get(0);
        PosterActivity poster = open(new Intent(main, PosterActivity.class).putExtra("pos_id", template.getId())
                .putExtra("cat_id", 0).putExtra("Temp_Type", "FREESTYLE"));
        RelativeLayout area = poster.findViewById(R.id.poster_area);
        // The seeded template builds thirteen children in the area.
        assertEquals(13, area.getChildCount());
        // The template's coordinates are in 1080-wide units, scaled to the area's width. With a
        // 540 px area the scale is 0.5, so the title is expected at (62.5, 32.5).
        float scale = area.getWidth() / 1080f;
        TextLayerView title = null;
        for (int i = 0; i < area.getChildCount(); i++) {
            // Finds the title layer by its text. If several layers match, the last one is kept.
            if (area.getChildAt(i) instanceof TextLayerView && "THE BLOOM".equals(((TextLayerView) area.getChildAt(i)).getTextInfo().text)) {
                title = (TextLayerView) area.getChildAt(i);
            }
        }
        assertEquals(125f * scale, title.getX(), 0.5f);
        assertEquals(65f * scale, title.getY(), 0.5f);
        // The title's typeface differs from the default, so the template's font was applied.
        assertTrue(((AutoResizeTextView) title.getChildAt(2)).getTypeface() != Typeface.DEFAULT);
        poster.findViewById(R.id.btn_save).performClick();
        // Saving a template adds a USER poster and leaves the FREESTYLE list at one, so the
        // template itself is not overwritten.
        assertEquals(1, PosterDataStore.getInstance(main).getPosters("FREESTYLE").size());
        assertEquals(1, PosterDataStore.getInstance(main).getPosters("USER").size());
    }
}

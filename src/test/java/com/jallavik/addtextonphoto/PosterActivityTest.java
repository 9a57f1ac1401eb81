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
import com.jallavik.addtextonphoto.logic.textmodule.AutoResizeTextView;
import com.jallavik.addtextonphoto.logic.textmodule.TextLayerView;
import com.jallavik.addtextonphoto.posterdesigner.main.CropActivityTwo;
import com.jallavik.addtextonphoto.posterdesigner.main.PosterActivity;
import com.jallavik.addtextonphoto.posterdesigner.newClass.SelectOtherBGActivity;
import com.jallavik.addtextonphotp.R;

import com.woxthebox.draglistview.DragListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PosterActivityTest {

    static PosterActivity open(Intent intent) {
        final PosterActivity poster = Robolectric.buildActivity(PosterActivity.class, intent).setup().get();
        Robo.waitFor(() -> poster.findViewById(R.id.poster_area).getWidth() > 0);
        return poster;
    }

    static Intent colourPoster(String ratio) {
        return new Intent(RuntimeEnvironment.getApplication(), PosterActivity.class)
                .putExtra("ratio", ratio).putExtra("hex", "#4682B4").putExtra("profile", "");
    }

    @Test
    public void aColourPosterKeepsItsRatioAndShowsItsColour() {
        PosterActivity poster = open(colourPoster("9:16"));
        RelativeLayout area = poster.findViewById(R.id.poster_area);
        assertEquals(9f / 16f, (float) area.getWidth() / area.getHeight(), 0.01f);
        assertEquals(Color.parseColor("#4682B4"),
                ((ColorDrawable) ((android.widget.ImageView) poster.findViewById(R.id.poster_bg)).getDrawable()).getColor());
    }

    @Test
    public void theTextButtonOpensTheKeyboardAndItsResultBecomesATextLayer() {
        PosterActivity poster = open(colourPoster("1:1"));
        poster.findViewById(R.id.btn_text).performClick();
        Intent keyboard = shadowOf(poster).getNextStartedActivity();
        assertEquals(MyKeyboardActivity.class.getName(), keyboard.getComponent().getClassName());
        assertFalse(PosterActivity.isEditMode);
        Bundle result = new Bundle();
        result.putString("text", " Sale");
        result.putString("fontName", "");
        result.putInt("tColor", Color.RED);
        shadowOf(poster).receiveResult(keyboard, Activity.RESULT_OK, new Intent().putExtras(result));
        RelativeLayout area = poster.findViewById(R.id.poster_area);
        TextLayerView layer = (TextLayerView) area.getChildAt(area.getChildCount() - 1);
        AutoResizeTextView text = (AutoResizeTextView) layer.getChildAt(2);
        assertEquals("Sale", text.getText().toString());
        assertEquals(Color.RED, text.getCurrentTextColor());

        layer.performClick();
        layer.performClick();
        Intent edit = shadowOf(poster).getNextStartedActivity();
        assertTrue(PosterActivity.isEditMode);
        assertEquals("Sale", edit.getStringExtra("text"));
        result.putString("text", " Big sale");
        shadowOf(poster).receiveResult(edit, Activity.RESULT_OK, new Intent().putExtras(result));
        assertEquals("Big sale", text.getText().toString());
    }

    static void tap(View view, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        Robo.waitFor(() -> true);
    }

    static void drag(View view, float dx, float dy) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, 5 + dx, 5 + dy, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 90, MotionEvent.ACTION_UP, 5 + dx, 5 + dy, 0));
    }

    /** Taps the first item of a horizontal panel list. */
    static void tapFirstItem(PosterActivity poster, int panelButton, int listId) {
        poster.findViewById(panelButton).performClick();
        final RecyclerView list = poster.findViewById(listId);
        Robo.waitFor(() -> list.getChildCount() > 0);
        View first = list.getChildAt(0);
        tap(list, first.getX() + first.getWidth() / 2f, first.getY() + first.getHeight() / 2f);
    }

    static View topLayer(PosterActivity poster) {
        RelativeLayout area = poster.findViewById(R.id.poster_area);
        return area.getChildAt(area.getChildCount() - 1);
    }

    @Test
    public void aTappedStickerIsAddedAndItsCropComesBackIntoIt() {
        PosterActivity poster = open(colourPoster("1:1"));
        tapFirstItem(poster, R.id.btn_sticker, R.id.sticker_list);
        ImageLayerView sticker = (ImageLayerView) topLayer(poster);
        assertEquals("bh1", sticker.getTag());
        sticker.performClick();
        poster.findViewById(R.id.btn_crop).performClick();
        Intent crop = shadowOf(poster).getNextStartedActivity();
        assertEquals("sticker", crop.getStringExtra("value"));
        CropActivityTwo cropScreen = Robolectric.buildActivity(CropActivityTwo.class, crop).setup().get();
        cropScreen.findViewById(R.id.ratio2).performClick();
        cropScreen.findViewById(R.id.done).performClick();
        Bitmap shown = ((BitmapDrawable) ((ImageView) sticker.getChildAt(1)).getDrawable()).getBitmap();
        assertSame(CropActivityTwo.croppedBitmap, shown);
        assertTrue(((String) sticker.getTag()).endsWith(".png"));
    }

    @Test
    public void theBackgroundPanelAndMoreSetTheBackground() {
        PosterActivity poster = open(colourPoster("1:1"));
        tapFirstItem(poster, R.id.btn_background, R.id.background_list);
        ImageView background = poster.findViewById(R.id.poster_bg);
        assertEquals(Color.rgb(255, 236, 179), ((BitmapDrawable) background.getDrawable()).getBitmap().getPixel(5, 5));
        poster.findViewById(R.id.btn_more_bg).performClick();
        Intent more = shadowOf(poster).getNextStartedActivity();
        assertEquals(SelectOtherBGActivity.class.getName(), more.getComponent().getClassName());
        Bundle result = new Bundle();
        result.putString("ratio", "4:3");
        result.putString("color", "#FF0000");
        result.putString("profile", "");
        shadowOf(poster).receiveResult(more, Activity.RESULT_OK, new Intent().putExtras(result));
        assertEquals(Color.RED, ((ColorDrawable) background.getDrawable()).getColor());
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
        assertEquals(x + 30, sticker.getX(), 0.5f);
        poster.findViewById(R.id.btn_layers).performClick();
        final RecyclerView layers = ((DragListView) poster.findViewById(R.id.layer_list)).getRecyclerView();
        Robo.waitFor(() -> layers.getChildCount() == 1);
        ImageView preview = layers.getChildAt(0).findViewById(R.id.image1);
        assertTrue(preview.getDrawable() instanceof BitmapDrawable);
        layers.getChildAt(0).findViewById(R.id.img_lock).performClick();
        assertFalse(((ImageLayerView) sticker).editable);
        drag(sticker, 30, 0);
        assertEquals(x + 30, sticker.getX(), 0.5f);
        layers.getChildAt(0).findViewById(R.id.img_lock).performClick();
        assertTrue(((ImageLayerView) sticker).editable);
    }
}

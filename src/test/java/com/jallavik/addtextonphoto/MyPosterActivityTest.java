/*
 * Robolectric tests of MyPosterActivity, the screen that lists the user's saved posters from
 * PosterDataStore. Each test starts from a fresh store holding one FREESTYLE template, and
 * savePoster adds USER posters, each with a 30 by 30 PNG thumbnail. The screen is usually opened
 * from the intent the home screen's photos button starts. Tests check that only USER posters
 * appear, three to a row, that a tap opens the editor with that poster's extras, that deletion
 * asks first, and that returning to the screen reloads the store.
 */
package com.jallavik.addtextonphoto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import com.jallavik.addtextonphoto.posterdesigner.data.PosterDataStore;
import com.jallavik.addtextonphoto.posterdesigner.data.PosterItem;
import com.jallavik.addtextonphoto.posterdesigner.main.MainActivity;
import com.jallavik.addtextonphoto.posterdesigner.main.PosterActivity;
import com.jallavik.addtextonphoto.posterdesigner.newClass.MyPosterActivity;
import com.jallavik.addtextonphotp.R;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MyPosterActivityTest {
    PosterDataStore store;

    @Before
    public void seedTheTemplate() {
        Robo.freshStore();
        store = PosterDataStore.getInstance(RuntimeEnvironment.getApplication());
        // The template is there so the tests can show that non-USER posters are left out of the
        // grid.
        store.addItem(new PosterItem("raw_4", "b44", "1:1", "Background", "90", "FREESTYLE", "", "", "o1", 72, 255));
    }

    /** Stores a "USER" poster with a thumbnail file, as the editor does. */
    private int savePoster(String name) throws Exception {
        File thumb = new File(RuntimeEnvironment.getApplication().getFilesDir(), name + ".png");
        try (FileOutputStream out = new FileOutputStream(thumb)) {
            Bitmap.createBitmap(30, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // addItem returns the new row's id as a long. It is narrowed to int to match the "pos_id"
        // extra.
        return (int) store.addItem(new PosterItem(thumb.getPath(), "", "1:1", "Color", "", "USER", "", "#FFFFFF", "", 0, 0));
    }

    /** Opens My Photos from the home screen's button. */
    private MyPosterActivity openFromHome() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.findViewById(R.id.lay_photos).performClick();
        Intent started = shadowOf(home).getNextStartedActivity();
        // The screen is built from the very intent the home button started, so it receives
        // whatever extras that button adds.
        MyPosterActivity photos = Robolectric.buildActivity(MyPosterActivity.class, started).setup().get();
        Robo.waitFor(() -> true);
        return photos;
    }

    private RecyclerView grid(MyPosterActivity photos) {
        return photos.findViewById(R.id.se_recycler);
    }

    @Test
    public void showsOnlyTheUsersPostersInAThreeColumnGrid() throws Exception {
        // Before any USER poster exists the grid is empty, even though the template is stored.
        assertEquals(0, grid(openFromHome()).getAdapter().getItemCount());
        savePoster("one");
        savePoster("two");
        RecyclerView grid = grid(openFromHome());
        assertEquals(2, grid.getAdapter().getItemCount());
        assertEquals(3, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        assertNotNull(((ImageView) grid.getChildAt(0).findViewById(R.id.iv_poster)).getDrawable());
    }

    @Test
    public void tappingAPosterOpensTheEditorForIt() throws Exception {
        savePoster("one");
        int id = savePoster("two");
        MyPosterActivity photos = openFromHome();
        // Tapping the second cell must start PosterActivity with that poster's id, cat_id 0,
        // loadUserFrame false, Temp_Type "USER" and position 1.
        grid(photos).getChildAt(1).findViewById(R.id.iv_poster).performClick();
        Intent editor = shadowOf(photos).getNextStartedActivity();
        assertEquals(PosterActivity.class.getName(), editor.getComponent().getClassName());
        assertEquals(id, editor.getIntExtra("pos_id", -1));
        assertEquals(0, editor.getIntExtra("cat_id", -1));
        assertFalse(editor.getBooleanExtra("loadUserFrame", true));
        assertEquals("USER", editor.getStringExtra("Temp_Type"));
        assertEquals(1, editor.getIntExtra("position", -1));
        // The editor is started for a result with request code 1124.
        assertEquals(1124, shadowOf(photos).getNextStartedActivityForResult().requestCode);
    }

    @Test
    public void theDeleteDialogRemovesOnYesAndKeepsOnNo() throws Exception {
        savePoster("one");
        MyPosterActivity photos = openFromHome();
        grid(photos).getChildAt(0).findViewById(R.id.iv_delete).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // No keeps the poster. Yes removes it from both the grid and the store.
        dialog.findViewById(R.id.btn_no).performClick();
        assertEquals(1, grid(photos).getAdapter().getItemCount());
        grid(photos).getChildAt(0).findViewById(R.id.iv_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes).performClick();
        assertEquals(0, grid(photos).getAdapter().getItemCount());
        assertEquals(0, store.getPosters("USER").size());
    }

    @Test
    public void comingBackFromTheEditorShowsWhatWasSaved() throws Exception {
        // Built with no intent, so the grid starts empty. A poster saved while the screen is
        // paused must show after resume, which means the list is reloaded there.
        ActivityController<MyPosterActivity> controller = Robolectric.buildActivity(MyPosterActivity.class).setup();
        assertEquals(0, grid(controller.get()).getAdapter().getItemCount());
        controller.pause();
        savePoster("saved");
        controller.resume();
        assertEquals(1, grid(controller.get()).getAdapter().getItemCount());
    }
}

/*
 * Robolectric tests of SelectOtherBGActivity that each make one kind of pick and check the result
 * intent the activity finishes with. Before every test a BackgroundServer over stubs/server-data
 * is started and the static ApiClient.SERVER_URL is pointed at it. Only then is the activity built
 * with a "ratio" of "4:3", so its catalog requests reach that server. The server is stopped after
 * each test.
 */
package com.jallavik.addtextonphoto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.jallavik.addtextonphoto.posterdesigner.callApi.ApiClient;
import com.jallavik.addtextonphoto.posterdesigner.main.CropActivityTwo;
import com.jallavik.addtextonphoto.posterdesigner.main.PosterActivity;
import com.jallavik.addtextonphoto.posterdesigner.newClass.SelectOtherBGActivity;
import com.jallavik.addtextonphotp.R;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import backgroundserver.BackgroundServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SelectOtherBGActivityTest {
    BackgroundServer server;
    SelectOtherBGActivity picker;

    @Before
    public void openFromTheEditor() throws Exception {
        // Port 0 lets the system choose a free port, and getUrl reports the one actually bound, so
        // no fixed port is needed.
        server = new BackgroundServer(new File("stubs/server-data"), 0);
        server.start();
        // SERVER_URL is static and shared by all tests, so it is reset here each time, before the
        // activity below is built.
        ApiClient.SERVER_URL = server.getUrl();
        picker = Robolectric.buildActivity(SelectOtherBGActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                SelectOtherBGActivity.class).putExtra("ratio", "4:3")).setup().get();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Shared check for the picking tests: a pick must finish the activity with RESULT_OK, and the
     * returned intent is what the assertions then read.
     */
    private Intent result() {
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        return shadowOf(picker).getResultIntent();
    }

    @Test
    public void aGridImageEndsWithItsUrlAndTheEditorsRatio() {
        final RecyclerView rows = picker.findViewById(R.id.recyclerView);
        // The rows come from the server's catalog, so the test waits until two are laid out.
        // Clicking the second row's see-more opens a dialog with that category's images.
        Robo.waitFor(() -> rows.getChildCount() == 2);
        rows.getChildAt(1).findViewById(R.id.seeMoreTextView).performClick();
        Dialog grid = ShadowDialog.getLatestDialog();
        final RecyclerView images = grid.findViewById(R.id.rv_sub_list);
        Robo.waitFor(() -> images.getChildCount() == 2);
        images.getChildAt(1).findViewById(R.id.cv_image).performClick();
        assertFalse(grid.isShowing());
        Intent result = result();
        // The URL starts with the server's base, whose port differs per run, so only the end of
        // the path is checked.
        assertTrue(result.getStringExtra("profile").endsWith("backgrounds/Pastel/pink.png"));
        // An image pick sends an empty colour and keeps the ratio of the launching intent.
        assertEquals("", result.getStringExtra("color"));
        assertEquals("4:3", result.getStringExtra("ratio"));
        assertEquals(0, result.getIntExtra("position", -1));
        assertTrue(result.getBooleanExtra("loadUserFrame", false));
    }

    @Test
    public void aSwatchEndsWithItsColour() {
        picker.findViewById(R.id.ll_color).performClick();
        final RecyclerView swatches = ShadowDialog.getLatestDialog().findViewById(R.id.rv_sub_list);
        // Index 3 is clicked below, so at least four swatches must be laid out first.
        Robo.waitFor(() -> swatches.getChildCount() > 3);
        swatches.getChildAt(3).findViewById(R.id.cv_image).performClick();
        assertEquals("#2F4F4F", result().getStringExtra("color"));
    }

    @Test
    public void aRatioEndsWithThatRatio() {
        picker.findViewById(R.id.image5).performClick();
        Intent result = result();
        // A ratio button finishes at once with no dialog, and sends a colour along with its own
        // ratio.
        assertEquals("3:4", result.getStringExtra("ratio"));
        assertEquals("#4682B4", result.getStringExtra("color"));
    }

    @Test
    public void aGalleryPictureGoesThroughTheCropScreenToANewEditorAndACancelledCropOrCaptureGoesNoFurther() throws Exception {
        // A 300x200 green PNG in the app's files folder, so the gallery answer can carry a real
        // file URI.
        File picture = new File(RuntimeEnvironment.getApplication().getFilesDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap bitmap = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(Color.GREEN);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        picker.findViewById(R.id.ll_gallary).performClick();
        Intent gallery = shadowOf(picker).getNextStartedActivity();
        shadowOf(picker).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        Intent crop = shadowOf(picker).getNextStartedActivity();
        assertEquals(CropActivityTwo.class.getName(), crop.getComponent().getClassName());
        // The static selectedBitmap already holds the decoded picture before the crop screen
        // answers; a green pixel shows it was read from the file.
        assertEquals(Color.GREEN, SelectOtherBGActivity.selectedBitmap.getPixel(5, 5));
        // A cancelled crop starts nothing. Only an OK crop opens PosterActivity, with the ratio
        // "cropImg".
        shadowOf(picker).receiveResult(crop, Activity.RESULT_CANCELED, null);
        assertNull(shadowOf(picker).getNextStartedActivity());
        shadowOf(picker).receiveResult(crop, Activity.RESULT_OK, new Intent());
        Intent editor = shadowOf(picker).getNextStartedActivity();
        assertEquals(PosterActivity.class.getName(), editor.getComponent().getClassName());
        assertEquals("cropImg", editor.getStringExtra("ratio"));

        picker.findViewById(R.id.ll_camera).performClick();
        Intent camera = shadowOf(picker).getNextStartedActivity();
        // The output extra is the URI the capture should write to. A picture is placed there so
        // the cancel below is tested with a file present.
        Files.copy(picture.toPath(), new File(((Uri) camera.getParcelableExtra("output")).getPath()).toPath(),
                StandardCopyOption.REPLACE_EXISTING);
        shadowOf(picker).receiveResult(camera, Activity.RESULT_CANCELED, null);
        assertNull(shadowOf(picker).getNextStartedActivity());
    }

    @Test
    public void backClosesAnOpenPreviewFirst() {
        View preview = picker.findViewById(R.id.image_container);
        // Set visible by hand. The first back hides the preview and keeps the activity open; the
        // second back finishes it.
        preview.setVisibility(View.VISIBLE);
        picker.onBackPressed();
        assertEquals(View.GONE, preview.getVisibility());
        assertFalse(picker.isFinishing());
        picker.onBackPressed();
        assertTrue(picker.isFinishing());
    }
}

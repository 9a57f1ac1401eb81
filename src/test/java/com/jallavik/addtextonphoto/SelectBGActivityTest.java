/*
 * Runs SelectBGActivity against a local BackgroundServer and judges each path by the intent the
 * activity starts. The paths are category rows and the grid dialog, the colour palette and custom
 * colour picker, the custom size dialog, and camera and gallery pictures. Before each activity is
 * built, the server's URL goes into the static ApiClient.SERVER_URL, so its requests reach that
 * server. The server is stopped after every test.
 */
package com.jallavik.addtextonphoto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.widget.EditText;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.jallavik.addtextonphoto.posterdesigner.callApi.ApiClient;
import com.jallavik.addtextonphoto.posterdesigner.main.CropActivityTwo;
import com.jallavik.addtextonphoto.posterdesigner.main.PosterActivity;
import com.jallavik.addtextonphoto.posterdesigner.newClass.SelectOtherBGActivity;
import com.jallavik.addtextonphoto.posterdesigner.newClass.SelectBGActivity;
import com.jallavik.addtextonphotp.R;

import java.io.File;
import java.io.FileOutputStream;

import backgroundserver.BackgroundServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SelectBGActivityTest {
    BackgroundServer server;
    SelectBGActivity activity;

    @Before
    public void startServer() throws Exception {
        server = new BackgroundServer(new File("stubs/server-data"), 0);
        server.start();
        // Set before the activity is built, so every request it makes goes to this server.
        ApiClient.SERVER_URL = server.getUrl();
        activity = Robolectric.buildActivity(SelectBGActivity.class).setup().get();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private RecyclerView rows() {
        final RecyclerView rows = activity.findViewById(R.id.recyclerView);
        // The served data gives two category rows. Waiting for the adapter as well avoids counting
        // children before the list is filled.
        Robo.waitFor(() -> rows.getAdapter() != null && rows.getChildCount() == 2);
        return rows;
    }

    @Test
    public void listsCategoriesAndAGridImageShowsTheRatioPreviews() {
        RecyclerView rows = rows();
        View firstRow = rows.getChildAt(0);
        RecyclerView thumbs = firstRow.findViewById(R.id.recyclerView);
        // The first row shows three thumbnails. "See more" then opens a grid dialog of the same
        // three images.
        Robo.waitFor(() -> thumbs.getChildCount() == 3);
        firstRow.findViewById(R.id.seeMoreTextView).performClick();
        Dialog grid = ShadowDialog.getLatestDialog();
        final RecyclerView images = grid.findViewById(R.id.rv_sub_list);
        Robo.waitFor(() -> images.getChildCount() == 3);
        images.getChildAt(0).findViewById(R.id.cv_image).performClick();
        // Picking an image closes the grid and fills the ratio previews. The 1:1 preview in image1
        // must be square.
        assertTrue(!grid.isShowing());
        final ImageView square = activity.findViewById(R.id.image1);
        Robo.waitFor(() -> square.getDrawable() != null);
        Bitmap preview = ((BitmapDrawable) square.getDrawable()).getBitmap();
        assertEquals(preview.getWidth(), preview.getHeight());
        View custom = (View) activity.findViewById(R.id.image6).getParent();
        // The custom-size tile must fit inside the container's width.
        assertTrue(custom.getRight() <= activity.findViewById(R.id.image_container).getWidth());
        // The image2 preview opens the poster at 16:9, with the chosen image's URL as profile.
        activity.findViewById(R.id.image2).performClick();
        Intent poster = shadowOf(activity).getNextStartedActivity();
        assertEquals(PosterActivity.class.getName(), poster.getComponent().getClassName());
        assertEquals("16:9", poster.getStringExtra("ratio"));
        assertTrue(poster.getStringExtra("profile").endsWith("backgrounds/Nature/leaf.png"));
    }

    @Test
    public void anAnswerArrivingAfterTheFirstLayoutStillListsEveryCategory() throws Exception {
        // getUrl is read before start, so the activity asks a server that is not yet answering.
        // The rows must still appear once it starts.
        BackgroundServer late = new BackgroundServer(new File("stubs/server-data"), 0);
        ApiClient.SERVER_URL = late.getUrl();
        activity = Robolectric.buildActivity(SelectBGActivity.class).setup().get();
        Robo.waitFor(() -> activity.findViewById(R.id.recyclerView).getWidth() > 0);
        late.start();
        try {
            rows();
        } finally {
            late.stop();
        }
    }

    /**
     * Reads one pixel of the 1:1 preview, which the colour paths paint.
     */
    private int previewPixel() {
        ImageView square = activity.findViewById(R.id.image1);
        return ((BitmapDrawable) square.getDrawable()).getBitmap().getPixel(10, 10);
    }

    @Test
    public void paletteSwatchAndCustomColourShowThePreviewsAndOpenThePoster() {
        activity.findViewById(R.id.ll_color).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_custem).performClick();
        // Cancelling the picker before any choice leaves the starting colour, which image1 passes
        // on as "#4682B4".
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        Robo.waitFor(() -> true);
        activity.findViewById(R.id.image1).performClick();
        assertEquals("#4682B4", shadowOf(activity).getNextStartedActivity().getStringExtra("hex"));

        activity.findViewById(R.id.ll_color).performClick();
        Dialog palette = ShadowDialog.getLatestDialog();
        final RecyclerView swatches = palette.findViewById(R.id.rv_sub_list);
        Robo.waitFor(() -> swatches.getChildCount() > 2);
        // The third swatch selects "#32CD32". The preview is painted with it, and the hex is
        // passed in the same form.
        swatches.getChildAt(2).findViewById(R.id.cv_image).performClick();
        assertEquals(Color.parseColor("#32CD32"), previewPixel());
        activity.findViewById(R.id.image1).performClick();
        assertEquals("#32CD32", shadowOf(activity).getNextStartedActivity().getStringExtra("hex"));

        activity.findViewById(R.id.ll_color).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_custem).performClick();
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        // Confirming the picker keeps the current colour. Its hex then arrives in lower-case ARGB
        // form, "#ff32cd32", unlike the swatch path, and image3 gives 9:16.
        picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Robo.waitFor(() -> true);
        assertEquals(Color.parseColor("#32CD32"), previewPixel());
        activity.findViewById(R.id.image3).performClick();
        Intent poster = shadowOf(activity).getNextStartedActivity();
        assertEquals("#ff32cd32", poster.getStringExtra("hex"));
        assertEquals("9:16", poster.getStringExtra("ratio"));
    }

    @Test
    public void customSizeDialogOpensThePosterAtTheReducedRatio() {
        activity.findViewById(R.id.image6).performClick();
        Dialog size = ShadowDialog.getLatestDialog();
        ((EditText) size.findViewById(R.id.edit_width)).setText("1920");
        ((EditText) size.findViewById(R.id.edit_hieght)).setText("1080");
        size.findViewById(R.id.btn_conti).performClick();
        // 1920 by 1080 is reduced by their common divisor 120 to "16:9".
        assertEquals("16:9", shadowOf(activity).getNextStartedActivity().getStringExtra("ratio"));
        activity.findViewById(R.id.image6).performClick();
        // btn_ok closes the dialog without starting anything.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertNull(shadowOf(activity).getNextStartedActivity());
        activity.findViewById(R.id.image6).performClick();
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.edit_width)).setText("500");
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_conti).performClick();
        // With only a width entered, a toast asks for both values and no poster opens.
        assertEquals("Enter a width and a height", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void cameraPictureGoesThroughTheCropScreenToThePoster() throws Exception {
        Robo.grantPermissions();
        activity.findViewById(R.id.ll_camera).performClick();
        Intent camera = shadowOf(activity).getNextStartedActivity();
        // The camera intent's "output" extra is the file URI the picture is expected in, so the
        // test writes a 400 by 200 JPEG there before answering.
        Uri output = camera.getParcelableExtra("output");
        Bitmap photo = Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(output.getPath())) {
            photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // No data intent is sent, so the activity must read the photo from that file. It then
        // hands the bitmap over in the static selectedBitmap and opens the crop screen with value
        // "image".
        shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, null);
        Intent crop = shadowOf(activity).getNextStartedActivity();
        assertEquals(CropActivityTwo.class.getName(), crop.getComponent().getClassName());
        assertEquals("image", crop.getStringExtra("value"));
        assertNotNull(SelectOtherBGActivity.selectedBitmap);
        CropActivityTwo cropScreen = Robolectric.buildActivity(CropActivityTwo.class, crop).setup().get();
        // Pressing done without choosing a ratio gives a square crop.
        cropScreen.findViewById(R.id.done).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(cropScreen).getResultCode());
        assertEquals(CropActivityTwo.croppedBitmap.getWidth(), CropActivityTwo.croppedBitmap.getHeight());
        // The crop's result opens the poster with the ratio "cropImg".
        shadowOf(activity).receiveResult(crop, Activity.RESULT_OK, new Intent());
        assertEquals("cropImg", shadowOf(activity).getNextStartedActivity().getStringExtra("ratio"));
    }

    @Test
    public void galleryPictureWithoutStoragePermissionsShowsThePermissionDialogAndNeedsNoCamera() throws Exception {
        activity.findViewById(R.id.ll_gallary).performClick();
        Intent gallery = shadowOf(activity).getNextStartedActivity();
        shadowOf(activity).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.parse("file:///none.png")));
        // Without storage permission, a gallery result shows a dialog holding an ok button, and no
        // activity starts.
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.ok));
        assertNull(shadowOf(activity).getNextStartedActivity());

        // Once the permissions are granted, the same result with a real PNG file opens the crop
        // screen. No camera permission is needed.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File picture = new File(activity.getFilesDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(activity).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        assertEquals(CropActivityTwo.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}

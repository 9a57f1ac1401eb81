/*
 * The steps run in a fixed order. The server is started and SERVER_URL set before MainActivity is
 * built. The permission dialog's OK is clicked before permissions are granted. The grant is then
 * reported to the activity by hand, since Robolectric records a permission request but does not
 * answer it.
 */
package com.jallavik.addtextonphoto;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.jallavik.addtextonphoto.posterdesigner.callApi.ApiClient;
import com.jallavik.addtextonphoto.posterdesigner.main.MainActivity;
import com.jallavik.addtextonphotp.R;

import java.io.File;
import java.io.FileOutputStream;

import backgroundserver.BackgroundServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The README's start command: the app as a user first opens it, with the stand-in server up,
 * allowing the permissions when asked; saves the home screen and prints its texts.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        BackgroundServer server = new BackgroundServer(new File("stubs/server-data"), 0);
        server.start();
        ApiClient.SERVER_URL = server.getUrl();
        try {
            final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            Dialog permissionDialog = ShadowDialog.getLatestDialog();
            permissionDialog.findViewById(R.id.ok).performClick();
            Robo.grantPermissions();
            String[] permissions = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
            // Request code 100 with three results of 0 (PackageManager.PERMISSION_GRANTED) for the
            // permissions the activity last asked for.
            activity.onRequestPermissionsResult(100, permissions, new int[]{0, 0, 0});
            // The screen is captured only once layView has become visible.
            Robo.waitFor(() -> activity.findViewById(R.id.layView).getVisibility() == View.VISIBLE);
            View screen = activity.getWindow().getDecorView();
            // The bitmap takes the decor view's laid-out size, and draw paints the whole window
            // into it.
            Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
            screen.draw(new Canvas(bitmap));
            File png = new File("target/home-screen.png");
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Screen saved as " + png.getAbsolutePath());
            System.out.println("Visible texts: " + Robo.visibleTexts(screen));
        } finally {
            server.stop();
        }
    }
}

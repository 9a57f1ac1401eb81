package com.jallavik.addtextonphoto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.jallavik.addtextonphoto.posterdesigner.callApi.ApiClient;
import com.jallavik.addtextonphoto.posterdesigner.main.PosterActivity;
import com.jallavik.addtextonphoto.posterdesigner.newClass.SelectBGActivity;
import com.jallavik.addtextonphotp.R;

import java.io.File;

import backgroundserver.BackgroundServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SelectBGActivityTest {
    BackgroundServer server;
    SelectBGActivity activity;

    @Before
    public void startServer() throws Exception {
        server = new BackgroundServer(new File("stubs/server-data"), 0);
        server.start();
        ApiClient.SERVER_URL = server.getUrl();
        activity = Robolectric.buildActivity(SelectBGActivity.class).setup().get();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private RecyclerView rows() {
        final RecyclerView rows = activity.findViewById(R.id.recyclerView);
        Robo.waitFor(() -> rows.getAdapter() != null && rows.getChildCount() == 2);
        return rows;
    }

    @Test
    public void listsCategoriesAndAGridImageShowsTheRatioPreviews() {
        RecyclerView rows = rows();
        View firstRow = rows.getChildAt(0);
        RecyclerView thumbs = firstRow.findViewById(R.id.recyclerView);
        Robo.waitFor(() -> thumbs.getChildCount() == 3);
        firstRow.findViewById(R.id.seeMoreTextView).performClick();
        Dialog grid = ShadowDialog.getLatestDialog();
        final RecyclerView images = grid.findViewById(R.id.rv_sub_list);
        Robo.waitFor(() -> images.getChildCount() == 3);
        images.getChildAt(0).findViewById(R.id.cv_image).performClick();
        assertTrue(!grid.isShowing());
        final ImageView square = activity.findViewById(R.id.image1);
        Robo.waitFor(() -> square.getDrawable() != null);
        Bitmap preview = ((BitmapDrawable) square.getDrawable()).getBitmap();
        assertEquals(preview.getWidth(), preview.getHeight());
        activity.findViewById(R.id.image2).performClick();
        Intent poster = shadowOf(activity).getNextStartedActivity();
        assertEquals(PosterActivity.class.getName(), poster.getComponent().getClassName());
        assertEquals("16:9", poster.getStringExtra("ratio"));
        assertTrue(poster.getStringExtra("profile").endsWith("backgrounds/Nature/leaf.png"));
    }
}

package com.jallavik.addtextonphoto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.jallavik.addtextonphoto.posterdesigner.data.PosterDataStore;
import com.jallavik.addtextonphoto.posterdesigner.data.PosterItem;
import com.jallavik.addtextonphoto.posterdesigner.main.FontProvider;
import com.jallavik.addtextonphoto.posterdesigner.main.MainActivity;
import com.jallavik.addtextonphotp.R;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void freshStore() {
        Robo.freshStore();
    }

    @Test
    public void firstRunWithPermissionsWritesStickersSeedsTemplateAndShowsContent() {
        Robo.grantPermissions();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        final MainActivity activity = controller.get();
        Robo.waitFor(() -> activity.findViewById(R.id.layView).getVisibility() == View.VISIBLE);
        assertEquals(7, FontProvider.getCategoryDir("category1").listFiles().length);
        ArrayList<PosterItem> templates = PosterDataStore.getInstance(RuntimeEnvironment.getApplication()).getPosters("FREESTYLE");
        assertEquals(1, templates.size());
        int id = templates.get(0).getId();
        assertEquals(4, PosterDataStore.getInstance(activity).getStickers(id).size());
        assertEquals(8, PosterDataStore.getInstance(activity).getTexts(id).size());
        assertTrue(activity.findViewById(R.id.txt_load).getVisibility() != View.VISIBLE);
    }
}

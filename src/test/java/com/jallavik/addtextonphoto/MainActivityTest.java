/*
 * Robolectric tests of the home screen MainActivity against a fresh poster store each time. Once
 * storage and camera permissions are granted, first setup writes seven sticker files into
 * category1 and seeds one FREESTYLE template with four stickers and eight texts, and a second
 * launch does not seed it again. Without permissions a dialog drives the request, the denial, and
 * a round trip through the app's settings page. The other tests cover the home buttons with a
 * loaded interstitial, the offline toast, sharing, the exit dialog, and ad unit IDs read back from
 * AdUtils.
 */
package com.jallavik.addtextonphoto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import com.jallavik.addtextonphoto.posterdesigner.data.PosterDataStore;
import com.jallavik.addtextonphoto.posterdesigner.data.PosterItem;
import com.jallavik.addtextonphoto.posterdesigner.main.FontProvider;
import com.jallavik.addtextonphoto.posterdesigner.main.MainActivity;
import com.jallavik.addtextonphoto.posterdesigner.newClass.MyPosterActivity;
import com.jallavik.addtextonphoto.posterdesigner.newClass.SelectBGActivity;
import com.jallavik.addtextonphoto.posterdesigner.utility.AdUtils;
import com.jallavik.addtextonphotp.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void freshStore() {
        // Counts of posters, stickers and texts are only meaningful when starting from an empty
        // store.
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
        // The loading label is no longer visible once the content shows.
        assertTrue(activity.findViewById(R.id.txt_load).getVisibility() != View.VISIBLE);
        // The first instance is destroyed before a second launch, which must find the template
        // already present and leave the count at one.
        controller.pause().stop().destroy();

        final MainActivity second = Robolectric.buildActivity(MainActivity.class).setup().get();
        Robo.waitFor(() -> second.findViewById(R.id.layView).getVisibility() == View.VISIBLE);
        assertEquals(1, PosterDataStore.getInstance(second).getPosters("FREESTYLE").size());
    }

    @Test
    public void withoutPermissionsTheDialogAsksAndADenialOffersTheSettingsWhereAllowingShowsTheContent() {
        final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // No permissions are granted here, so the first dialog appears with its settings option
        // hidden.
        assertEquals(View.GONE, dialog.findViewById(R.id.settings).getVisibility());
        dialog.findViewById(R.id.ok).performClick();
        String[] asked = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
        assertEquals(Arrays.asList(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE), Arrays.asList(asked));
        // Request code 100 with every result -1, which is PERMISSION_DENIED, stands for a full
        // denial. A new dialog then shows with the settings option.
        activity.onRequestPermissionsResult(100, asked, new int[]{-1, -1, -1});
        Dialog again = ShadowDialog.getLatestDialog();
        assertTrue(again != dialog && again.isShowing());
        again.findViewById(R.id.settings).performClick();
        // Settings opens the app-details screen with request code 101. Returning from it without
        // permissions brings up a third dialog.
        ShadowActivity.IntentForResult settings = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.intent.getAction());
        assertEquals(101, settings.requestCode);
        shadowOf(activity).receiveResult(settings.intent, Activity.RESULT_CANCELED, null);
        Dialog third = ShadowDialog.getLatestDialog();
        assertTrue(third != again && third.isShowing());

        third.findViewById(R.id.settings).performClick();
        // Permissions are granted before the settings screen returns, so the content loads and no
        // further dialog is shown.
        Robo.grantPermissions();
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        Robo.waitFor(() -> activity.findViewById(R.id.layView).getVisibility() == View.VISIBLE);
        assertEquals(7, FontProvider.getCategoryDir("category1").listFiles().length);
        assertEquals(1, PosterDataStore.getInstance(activity).getPosters("FREESTYLE").size());
        assertTrue(ShadowDialog.getLatestDialog() == third);
    }

    /**
     * Grants permissions, opens the home screen, and waits until its content is visible.
     */
    private MainActivity home() {
        Robo.grantPermissions();
        final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Robo.waitFor(() -> activity.findViewById(R.id.layView).getVisibility() == View.VISIBLE);
        return activity;
    }

    @Test
    public void theHomeButtonsOpenTheirScreensAndLinksWithTheLoadedInterstitial() {
        MainActivity activity = home();
        // The interstitial's loaded flag and shown count are static. Each of the two buttons shows
        // one interstitial, so the count rises by 2, and the flag is reset in finally so later
        // tests see it unloaded.
        InterstitialAd.setLoaded(true);
        int shown = InterstitialAd.getShownCount();
        try {
            activity.findViewById(R.id.lay_poster).performClick();
            assertEquals(SelectBGActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
            activity.findViewById(R.id.lay_photos).performClick();
            assertEquals(MyPosterActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
            assertEquals(shown + 2, InterstitialAd.getShownCount());
        } finally {
            InterstitialAd.setLoaded(false);
        }
        activity.findViewById(R.id.lay_more).performClick();
        // The more button links to the store's developer page, and rate links to this package's
        // store listing.
        assertTrue(shadowOf(activity).getNextStartedActivity().getDataString().startsWith("https://play.google.com/store/apps/developer"));
        activity.findViewById(R.id.iv_rate).performClick();
        assertTrue(shadowOf(activity).getNextStartedActivity().getDataString().endsWith("id=" + activity.getPackageName()));
    }

    @Test
    public void shareSendsTheIconAndDeletesItWhenTheChooserReturns() {
        MainActivity activity = home();
        activity.findViewById(R.id.iv_share).performClick();
        // Share starts a chooser with request code 1 that wraps a send intent. The icon file in
        // EXTRA_STREAM must be non-empty, and it is deleted once the chooser returns.
        ShadowActivity.IntentForResult chooser = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(1, chooser.requestCode);
        Intent share = chooser.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        File icon = new File(((Uri) share.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
        assertTrue(icon.length() > 0);
        shadowOf(activity).receiveResult(chooser.intent, Activity.RESULT_OK, null);
        assertFalse(icon.exists());
    }

    @Test
    public void offlineEachButtonSaysAConnectionIsRequiredAndOpensNothing() {
        MainActivity activity = home();
        Robo.goOffline();
        for (int button : new int[]{R.id.lay_poster, R.id.lay_photos, R.id.lay_more, R.id.iv_share, R.id.iv_rate}) {
            // Toasts are reset each time so the latest toast comes from this button's click.
            ShadowToast.reset();
            activity.findViewById(button).performClick();
            assertEquals("internet connection required!", ShadowToast.getTextOfLatestToast());
            assertNull(shadowOf(activity).getNextStartedActivity());
        }
    }

    @Test
    public void backShowsTheExitDialogWhoseYesStaysAndNoFinishes() {
        MainActivity activity = home();
        activity.onBackPressed();
        // Back shows the exit dialog. Its yes button keeps the activity open and its no button
        // finishes it.
        ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.no).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theAdIdsStoredByLoadAdAreTheOnesReadBackAndShown() {
        MainActivity activity = home();
        // The key "interstital" is spelled as the code expects. getAppId returns the part of the
        // stored ID before the slash, so "ca-app-pub-1/33" gives "ca-app-pub-1".
        AdUtils.loadAd("banner", "ca-app-pub-1/22", activity);
        AdUtils.loadAd("interstital", "ca-app-pub-1/33", activity);
        assertEquals("ca-app-pub-1/22", AdUtils.getBannerAdUnitId(activity));
        assertEquals("ca-app-pub-1/33", AdUtils.getInterstitialAdUnitId(activity));
        assertEquals("ca-app-pub-1", AdUtils.getAppId(activity));
        RelativeLayout container = activity.findViewById(R.id.rl_ad);
        AdView banner = (AdView) container.getChildAt(0);
        // The banner placed first in rl_ad uses the unit ID held in AdUtils.bannerAdUnitId.
        assertEquals(AdUtils.bannerAdUnitId, banner.getAdUnitId());
    }
}

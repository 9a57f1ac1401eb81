/*
 * Robolectric tests for the poster editor's font picker, run against a local BackgroundServer that
 * serves files from stubs/server-data. Before each test the server starts, ApiClient.SERVER_URL is
 * pointed at it, a square colour poster is opened and a text layer reading "Font" is added to it.
 * pashtoGrid opens the font panel and waits for the PashtoFontFragment's grid to exist. Tests then
 * tap grid cells and wait for downloads, toasts or a change to the layer's font name.
 * ApiClient.SERVER_URL is static, so each test's setup overwrites whatever an earlier test left
 * there.
 */
package com.jallavik.addtextonphoto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;

import com.jallavik.addtextonphoto.logic.textmodule.TextLayerView;
import com.jallavik.addtextonphoto.posterdesigner.callApi.ApiClient;
import com.jallavik.addtextonphoto.posterdesigner.fonts.PashtoFontFragment;
import com.jallavik.addtextonphoto.posterdesigner.main.PosterActivity;
import com.jallavik.addtextonphotp.R;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;

import backgroundserver.BackgroundServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FontTabsTest {
    BackgroundServer server;
    PosterActivity poster;
    TextLayerView text;

    @Before
    public void openPosterWithAText() throws Exception {
        // Storage is marked mounted before the activity is opened, so any check made while opening
        // already sees it.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Port 0 asks the system for any free port. The real address is only known after start(),
        // which is why SERVER_URL is assigned afterwards.
        server = new BackgroundServer(new File("stubs/server-data"), 0);
        server.start();
        ApiClient.SERVER_URL = server.getUrl();
        poster = PosterActivityTest.open(PosterActivityTest.colourPoster("1:1"));
        // The text button starts another activity. Its intent is handed back with RESULT_OK and a
        // "text" extra, as that screen would do, so the poster adds a text layer; topLayer then
        // fetches that layer.
        poster.findViewById(R.id.btn_text).performClick();
        Bundle result = new Bundle();
        result.putString("text", "Font");
        shadowOf(poster).receiveResult(shadowOf(poster).getNextStartedActivity(), Activity.RESULT_OK, new Intent().putExtras(result));
        text = (TextLayerView) PosterActivityTest.topLayer(poster);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private GridView pashtoGrid() {
        poster.findViewById(R.id.btn_font).performClick();
        // The fragment and its view appear later than the click, and getView is null until the
        // view is created, so both are polled.
        Robo.waitFor(() -> pashtoFragment() != null && pashtoFragment().getView() != null);
        return pashtoFragment().getView().findViewById(R.id.font_gridview);
    }

    /**
     * Returns the first PashtoFontFragment held by the poster's support fragment manager, or null
     * while none has been added.
     */
    private Fragment pashtoFragment() {
        for (Fragment fragment : poster.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof PashtoFontFragment) {
                return fragment;
            }
        }
        return null;
    }

    @Test
    public void theFontButtonShowsFiveTabsAndATappedFontIsDownloadedAndApplied() {
        final GridView grid = pashtoGrid();
        ViewPager pager = poster.findViewById(R.id.font_pager);
        // The pager holds five tabs, and the last one, at index 4, is titled "Persian".
        assertEquals(5, pager.getAdapter().getCount());
        assertEquals("Persian", pager.getAdapter().getPageTitle(4));
        // The stub server lists two fonts, so two cells means the list has loaded.
        Robo.waitFor(() -> grid.getChildCount() == 2);
        // Tapping the first cell downloads pashto1.ttf into FONT_DIR_PATH. The layer's fontName
        // then becomes that file's path.
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        final File font = new File(PashtoFontFragment.FONT_DIR_PATH + "pashto1.ttf");
        Robo.waitFor(() -> text.getTextInfo().fontName.equals(font.getPath()));
        // More than 1000 bytes shows the file holds downloaded data rather than an empty
        // placeholder.
        assertTrue(font.length() > 1000);
        // A direct applyFont call naming pashto2.ttf must not replace the font chosen from the
        // grid.
        PosterActivity.applyFont("pashto2.ttf");
        assertEquals(font.getPath(), text.getTextInfo().fontName);
        // The tapped cell is marked by a white background on its layItem view.
        View marked = grid.getChildAt(0).findViewById(R.id.layItem);
        assertEquals(Color.WHITE, ((ColorDrawable) marked.getBackground()).getColor());
    }

    @Test
    public void aFailedOrCutOffDownloadSaysSoAndKeepsNoFileAndOfflineTheTabStillListsItsFonts() throws Exception {
        final GridView grid = pashtoGrid();
        Robo.waitFor(() -> grid.getChildCount() == 2);
        // With the server down, the second font's download fails, the failure toast appears, and
        // the layer keeps its empty font name.
        server.stop();
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        Robo.waitFor(() -> "Internet connection failed".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", text.getTextInfo().fontName);

        // This second server replies 200 with length 0, which HttpServer sends as chunked. It
        // writes 2000 zero bytes and then throws, so the connection drops partway through the
        // body.
        HttpServer cutOff = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        cutOff.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, 0);
            exchange.getResponseBody().write(new byte[2000]);
            exchange.getResponseBody().flush();
            throw new IOException("connection dropped");
        });
        cutOff.start();
        ApiClient.SERVER_URL = "http://localhost:" + cutOff.getAddress().getPort() + "/";
        // The toast count is recorded first because the expected text is the same as the earlier
        // toast. Only a rise in the count shows a new toast was shown.
        int toasts = ShadowToast.shownToastCount();
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        Robo.waitFor(() -> ShadowToast.shownToastCount() > toasts);
        cutOff.stop(0);
        assertEquals("Internet connection failed", ShadowToast.getTextOfLatestToast());
        // A cut-off download leaves no partial pashto2.ttf behind.
        assertFalse(new File(PashtoFontFragment.FONT_DIR_PATH + "pashto2.ttf").exists());
        assertEquals("", text.getTextInfo().fontName);

        Robo.goOffline();
        // onCreateView is called directly to rebuild the tab while offline. It must toast that
        // there is no connection and still fill its grid with the two fonts.
        GridView offline = pashtoFragment().onCreateView(poster.getLayoutInflater(), null, null).findViewById(R.id.font_gridview);
        assertEquals("No Internet Connection", ShadowToast.getTextOfLatestToast());
        Robo.waitFor(() -> offline.getAdapter().getCount() == 2);
    }
}

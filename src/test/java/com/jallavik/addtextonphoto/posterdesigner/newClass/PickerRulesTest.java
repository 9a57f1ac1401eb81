/*
 * Tests SelectBGActivity's ratio and crop helpers and CropActivityTwo's crop on instances made
 * with new, outside any lifecycle. It then checks, on a fully built SelectBGActivity, that
 * reloading thumbnails from a server answering 500 leaves the loaded categories and adapter in
 * place.
 */
package com.jallavik.addtextonphoto.posterdesigner.newClass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;

import com.jallavik.addtextonphoto.Robo;
import com.jallavik.addtextonphoto.posterdesigner.callApi.ApiClient;
import com.jallavik.addtextonphoto.posterdesigner.main.CropActivityTwo;
import com.jallavik.addtextonphotp.R;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.concurrent.atomic.AtomicInteger;

import backgroundserver.BackgroundServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PickerRulesTest {

    private static Bitmap bitmap(int width, int height) {
        return Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
    }

    @Test
    public void ratioStringReducesBySizeGcdAndDividesSidesAbove20By100() {
        SelectBGActivity picker = new SelectBGActivity();
        // ratioString divides both sides by gcd: 1920x1080 over 120 gives 16:9, and 600x800 over
        // 200 gives 3:4.
        assertEquals(120, picker.gcd(1920, 1080));
        assertEquals("16:9", picker.ratioString(1920, 1080));
        assertEquals("3:4", picker.ratioString(600, 800));
        // gcd(2001, 1000) is 1, so the sides stay 2001 and 1000; both are above 20 and are divided
        // by 100. 500x210 reduces by 10 to 50:21, both above 20, giving 0.5:0.21.
        assertEquals("20.01:10.0", picker.ratioString(2001, 1000));
        assertEquals("0.5:0.21", picker.ratioString(500, 210));
    }

    @Test
    public void cropToRatioTrimsTheLongSideAroundTheCentre() {
        SelectBGActivity picker = new SelectBGActivity();
        // 400x200 cut to 1:1 keeps the short side, giving 200 square. 160x400 at 16:9 keeps width
        // 160 and takes height 160*9/16 = 90. A bitmap already at the ratio comes back as the same
        // object.
        Bitmap wide = picker.cropToRatio(bitmap(400, 200), 1, 1);
        assertEquals(200, wide.getWidth());
        assertEquals(200, wide.getHeight());
        Bitmap tall = picker.cropToRatio(bitmap(160, 400), 16, 9);
        assertEquals(160, tall.getWidth());
        assertEquals(90, tall.getHeight());
        Bitmap matching = bitmap(160, 90);
        assertSame(matching, picker.cropToRatio(matching, 16, 9));
    }

    @Test
    public void cropToAspectRatioTrimsTheLongSideAndKeepsAMatchingBitmap() {
        CropActivityTwo crop = new CropActivityTwo();
        // The width is derived from the height, 300*3/4 = 225. At 1:1 the 500 side trims to 300. A
        // 300x400 bitmap already at 3:4 is returned unchanged.
        Bitmap wide = crop.cropToAspectRatio(bitmap(400, 300), 3, 4);
        assertEquals(225, wide.getWidth());
        assertEquals(300, wide.getHeight());
        Bitmap tall = crop.cropToAspectRatio(bitmap(300, 500), 1, 1);
        assertEquals(300, tall.getHeight());
        Bitmap matching = bitmap(300, 400);
        assertSame(matching, crop.cropToAspectRatio(matching, 3, 4));
    }

    @Test
    public void aServerErrorLeavesTheListAsItWas() throws Exception {
        BackgroundServer server = new BackgroundServer(new File("stubs/server-data"), 0);
        server.start();
        // A second loopback server on a free port that counts requests and answers each one with
        // 500 and no body (length -1).
        HttpServer failing = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        final AtomicInteger requests = new AtomicInteger();
        failing.createContext("/", exchange -> {
            requests.incrementAndGet();
            exchange.sendResponseHeaders(500, -1);
            exchange.close();
        });
        failing.start();
        try {
            ApiClient.SERVER_URL = server.getUrl();
            final SelectBGActivity picker = Robolectric.buildActivity(SelectBGActivity.class).setup().get();
            final RecyclerView rows = picker.findViewById(R.id.recyclerView);
            Robo.waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 2);
            RecyclerView.Adapter before = rows.getAdapter();
            // The URL is switched only after the first load has filled two categories, so the
            // reload is the only request that fails.
            ApiClient.SERVER_URL = "http://localhost:" + failing.getAddress().getPort() + "/";
            picker.loadThumbnails();
            Robo.waitFor(() -> requests.get() == 1);
            // The sleep and the final wait give the handling of the failed response time to run
            // before the adapter is compared.
            Thread.sleep(200);
            Robo.waitFor(() -> true);
            assertSame(before, rows.getAdapter());
            assertEquals(2, picker.categories.size());
        } finally {
            failing.stop(0);
            server.stop();
        }
    }
}

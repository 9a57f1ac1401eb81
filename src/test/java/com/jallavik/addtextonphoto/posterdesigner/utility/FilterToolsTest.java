/*
 * Plain JUnit tests without a Robolectric runner. Each wraps a gpuimage filter in
 * FilterTools.FilterAdjuster, passes a percentage to adjust, and reads back what was set on the
 * filter's first, second or values fields.
 */
package com.jallavik.addtextonphoto.posterdesigner.utility;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import jp.co.cyberagent.android.gpuimage.ab;
import jp.co.cyberagent.android.gpuimage.ag;
import jp.co.cyberagent.android.gpuimage.f;
import jp.co.cyberagent.android.gpuimage.g;
import jp.co.cyberagent.android.gpuimage.n;
import jp.co.cyberagent.android.gpuimage.w;

import org.junit.Test;

public class FilterToolsTest {

    @Test
    public void aPercentageReachesTheFiltersSetterMappedToItsRange() {
        ag brightness = new ag();
        new FilterTools.FilterAdjuster(brightness).adjust(25);
        assertEquals(-2.0f, brightness.first, 0.0001f);
    }

    @Test
    public void pixelationTakesWholeStepsFromOneToFifty() {
        ab pixelation = new ab();
        FilterTools.FilterAdjuster adjuster = new FilterTools.FilterAdjuster(pixelation);
        adjuster.adjust(0);
        assertEquals(1f, pixelation.first, 0);
        adjuster.adjust(50);
        // Halfway gives 25, where a straight line from 1 to 50 would give 25.5. The zero delta
        // demands that whole-step value exactly.
        assertEquals(25f, pixelation.first, 0);
        adjuster.adjust(100);
        assertEquals(50f, pixelation.first, 0);
    }

    @Test
    public void twoSetterAdjustersMapEachValueToItsOwnRange() {
        f glow = new f();
        new FilterTools.FilterAdjuster(glow).adjust(50);
        assertEquals(0.5f, glow.first, 0.0001f);
        assertEquals(0.0f, glow.second, 0.0001f);
        // Filters taking several values get an array: at 40 the w filter records 0, 0.4 and 1, and
        // at 75 the g filter records 0.75, 0.37 and 0.25.
        w matrix = new w();
        new FilterTools.FilterAdjuster(matrix).adjust(40);
        assertArrayEquals(new float[]{0f, 0.4f, 1f}, matrix.values, 0.0001f);
        g levels = new g();
        new FilterTools.FilterAdjuster(levels).adjust(75);
        assertArrayEquals(new float[]{0.75f, 0.37f, 0.25f}, levels.values, 0.0001f);
    }

    @Test
    public void anUnknownFilterIsLeftAsItWas() {
        n unknown = new n();
        // adjust sets nothing on a plain n, so both fields keep their default 0.
        new FilterTools.FilterAdjuster(unknown).adjust(80);
        assertEquals(0f, unknown.first, 0);
        assertEquals(0f, unknown.second, 0);
    }
}

/*
 * Robolectric tests of Main's line charts: one block's chart trimmed to a fixed window, and a
 * multi-value block split into one series per element.
 */
package com.zendeno.obd;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;

import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BlockChartTest {
    private static Main start() {
        Context app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return Robolectric.buildActivity(Main.class, launch).setup().get();
    }

    @Test
    public void chartKeepsTheNewest101Points() {
        Main main = start();
        for (int i = 0; i < 130; i++) {
            // 130 appends of 0.5 up to 129.5 leave 101 entries, dropping the first 29. The oldest
            // kept is 29.5, and the newest sits at x 100 with 129.5, so x values are counted again
            // from 0.
            main.appendGraphValue(i + ".5", main.getGraph("2"), 0);
        }
        LineDataSet set = main.getGraph("2").getData().getDataSetByIndex(0);
        assertEquals(101, set.getEntryCount());
        assertEquals(29.5f, set.getEntryForIndex(0).getY(), 0f);
        assertEquals(100f, set.getEntryForIndex(100).getX(), 0f);
        assertEquals(129.5f, set.getEntryForIndex(100).getY(), 0f);
    }

    @Test
    public void multiValueBlockFeedsOneSeriesPerElement() {
        Main main = start();
        main.blockIds = "4";
        main.graphKey = "1";
        // blockIds and graphKey are set first so these readings go to block 4's chart. Each
        // "/"-separated part feeds its own series, and the second reading, 13.0/8, is entry 1 of
        // each.
        main.updateMultiReading("12.5/7", new String[]{"1", "0"});
        main.updateMultiReading("13.0/8", new String[]{"1", "0"});
        LineData data = main.getGraph("4").getData();
        assertEquals(2, data.getDataSets().size());
        assertEquals(13f, data.getDataSetByIndex(0).getEntryForIndex(1).getY(), 0f);
        assertEquals(8f, data.getDataSetByIndex(1).getEntryForIndex(1).getY(), 0f);
    }
}

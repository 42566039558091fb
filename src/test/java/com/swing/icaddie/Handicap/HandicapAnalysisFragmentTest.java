/*
 * Robolectric test that feeds handicap rows into the analysis fragment and reads back the summary
 * texts and the chart. The helper attaches a fragment to a live activity, swaps in fresh views,
 * writes the private dataList by reflection, then calls loadHandicapCallBack, which fills the
 * views from that list.
 */
package com.swing.icaddie.Handicap;

import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.galrifen.icaddie.item.HandicapAvg;
import com.github.mikephil.charting.charts.LineChart;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.ArrayList;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class HandicapAnalysisFragmentTest {
    private final FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();

    /** Rows newest first, as the server sends them: date, handicap, date, handicap ... */
    private HandicapAnalysisFragment analyse(String... rows) throws Exception {
        HandicapAnalysisFragment f = new HandicapAnalysisFragment();
        // commitNow attaches the fragment at once, so it has an activity before the callback runs.
        activity.getSupportFragmentManager().beginTransaction().add(f, null).commitNow();
        f.txt_hdcp_avg = new TextView(activity);
        f.txt_date = new TextView(activity);
        f.txt_highest = new TextView(activity);
        f.txt_lowest = new TextView(activity);
        f.mChart = new LineChart(activity);
        ArrayList<HandicapAvg> list = new ArrayList<>();
        for (int i = 0; i < rows.length; i += 2) {
            HandicapAvg r = new HandicapAvg();
            r.CreateDate = rows[i];
            r.handicap = rows[i + 1];
            list.add(r);
        }
        // dataList is private, so reflection sets it; rows keep the order given, newest first.
        Field data = HandicapAnalysisFragment.class.getDeclaredField("dataList");
        data.setAccessible(true);
        data.set(f, list);
        f.loadHandicapCallBack();
        return f;
    }

    @Test
    public void averageHighestAndLowestComeFromTheRows() throws Exception {
        HandicapAnalysisFragment f = analyse("2024-03-02 08:00:00", "9.5", "2024-01-15 07:30:00", "14.0", "2023-12-20 09:10:00", "6.5");
        // The average of 9.5, 14.0 and 6.5 is 30 / 3 = 10.0, and the date text takes the day part
        // of the first, newest row.
        assertEquals("10.0", f.txt_hdcp_avg.getText().toString());
        assertEquals("最後更新 2024-03-02", f.txt_date.getText().toString());
        assertEquals("最高 14.0", f.txt_highest.getText().toString());
        assertEquals("最低 6.5", f.txt_lowest.getText().toString());
        // Left-axis limit lines come in the order highest, average, lowest: 14, 10, 6.5.
        assertEquals(14f, f.mChart.getAxisLeft().getLimitLines().get(0).getLimit(), 0.001);
        assertEquals(10f, f.mChart.getAxisLeft().getLimitLines().get(1).getLimit(), 0.001);
        assertEquals(6.5f, f.mChart.getAxisLeft().getLimitLines().get(2).getLimit(), 0.001);
        // Entry 0 holds 6.5, from the last and oldest row, so the chart runs from oldest to
        // newest.
        assertEquals(6.5f, f.mChart.getData().getDataSets().get(0).getEntryForIndex(0).getY(), 0.001);
        // With no rows, the average field shows the no-data text instead of a number.
        assertEquals("尚無統計資訊", analyse().txt_hdcp_avg.getText().toString());
    }
}

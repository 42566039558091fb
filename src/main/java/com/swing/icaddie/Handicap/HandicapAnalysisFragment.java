/*
 * Fetches the user's handicap history from the server, summarises it and plots it as a line chart.
 * loadHandicap posts with the access token, parses the "data" array into dataList and hands off to
 * loadHandicapCallBack. That method turns each record into a dated HdcpScore in chartData,
 * computes the average, highest and lowest, fills the four text views and calls buildChart. A
 * failed request, a status that is not true or an empty list ends in showEmptyHandicap instead.
 * initChart applies fixed chart styling, while buildChart rebuilds the axes, limit lines and data
 * from the shared fields.
 */
package com.swing.icaddie.Handicap;

import android.graphics.Color;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.galrifen.icaddie.item.HandicapAvg;
import com.galrifen.icaddie.item.HdcpScore;
import com.galrifen.libs.Preferences;
import com.galrifen.libs.ServerUtilities;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.pelvonia.api.ApiRestClient;
import com.pelvonia.ui.Handicap.BalloonMarker;
import com.swing.icaddie.Base.BaseFragment;
import com.swing.icaddie.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;
import org.springframework.http.HttpAuthentication;

public class HandicapAnalysisFragment extends BaseFragment {

    protected TextView txt_hdcp_avg, txt_date, txt_lowest, txt_highest;

    ApiRestClient apiRestClient;

    protected LineChart mChart;

    private String lastDate = "";
    /**
     * Holds the running sum while loadHandicapCallBack loops, then the mean; it is reset to zero
     * at each load.
     */
    private float hdcgAvg = 0.0f;
    private float highest = 0;
    private float lowest = 0;

    /**
     * After loadHandicapCallBack it is in the reverse of the server's order, and each entry's
     * index is its x value on the chart.
     */
    private ArrayList<HdcpScore> chartData = new ArrayList<>();
    private ArrayList<HandicapAvg> dataList = new ArrayList<>();

    void afterInject() {
        // The header value is read from Preferences.Access_Token at each call, so a replaced token
        // is used without building a new client.
        apiRestClient.setAuthentication(new HttpAuthentication() {
            @Override
            public String getHeaderValue() {
                return com.galrifen.libs.Preferences.Access_Token;
            }
        });
    }

    /**
     * Styling is applied before the data request so the chart already shows its no-data text while
     * waiting.
     */
    void afterViews() {
        initChart();
        loadHandicap();
    }

    void loadHandicap() {
        try {
            // Both lists and the sum are cleared so a repeated load does not add to earlier
            // results; highest and lowest need no reset because they are overwritten from the
            // first entry.
            dataList.clear();
            chartData.clear();
            hdcgAvg = 0.0f;
            HashMap<String, String> params = new HashMap<>();
            // Blocks until the server answers, so the caller must keep this method off the UI
            // thread.
            String result = ServerUtilities.post("https://golf-api.example//api/HDCP/AVERAGE", Preferences.Access_Token, params);
            JSONObject jsonObject = new JSONObject(result);

            // optBoolean gives false when "status" is missing or not a boolean, which also leads
            // to the empty state.
            boolean success = jsonObject.optBoolean("status");
            if (success) {
                ObjectMapper objectMapper = new ObjectMapper();
                // The "data" field is read as a string holding the JSON array; the cast relies on
                // Jackson building an ArrayList for a List target.
                dataList = (ArrayList<HandicapAvg>) objectMapper.readValue(jsonObject.optString("data"), new TypeReference<List<HandicapAvg>>() {
                });
                loadHandicapCallBack();
            } else {
                showEmptyHandicap();
            }
        } catch (Exception e) {
            e.printStackTrace();
            showEmptyHandicap();
        }
    }


    void loadHandicapCallBack() {
        // The empty case also guards the get(0) calls and the division by the list size below.
        if (dataList.size() > 0) {
            for (HandicapAvg handicapAvg : dataList) {
                hdcgAvg += Float.valueOf(handicapAvg.handicap);
                // CreateDate must begin with a yyyy-MM-dd date: its first ten characters split on
                // hyphens give year, month and day in that order.
                String[] strs = handicapAvg.CreateDate.substring(0, 10).split("-");
                HdcpScore hdcpScore = new HdcpScore(Integer.valueOf(strs[0]), Integer.valueOf(strs[1]), Integer.valueOf(strs[2]), Float.valueOf(handicapAvg.handicap));
                chartData.add(hdcpScore);
            }

            // Example: handicaps 10, 12 and 14 sum to 36, and 36 / 3 gives an average of 12.
            hdcgAvg = hdcgAvg / chartData.size();
            // Seeding from the first entry, not from zero, keeps the comparisons correct when
            // every value is above or below zero.
            highest = chartData.get(0).Handicap;
            lowest = chartData.get(0).Handicap;

            for (HdcpScore data : chartData) {
                highest = data.Handicap > highest ? data.Handicap : highest;
                lowest = data.Handicap < lowest ? data.Handicap : lowest;
            }


            // The chart plots in the reverse of the server's order, but lastDate still comes from
            // dataList, which is not reversed, so it is the server's first record.
            Collections.reverse(chartData);
            lastDate = dataList.get(0).CreateDate.substring(0, 10);

            txt_hdcp_avg.setText(getString(R.string.format_average_handicap_en, hdcgAvg));
            txt_date.setText(getString(R.string.format_last_update, lastDate));
            txt_highest.setText(getString(R.string.format_hdcp_highest, highest));
            txt_lowest.setText(getString(R.string.format_hdcp_lowest, lowest));

            buildChart();
        } else {
            showEmptyHandicap();
        }
    }


    /**
     * No-data text stays visible until setData is called; horizontal zoom is capped at 2x and
     * vertical zoom at 1x, so the chart never zooms vertically.
     */
    void initChart() {
        mChart.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.colorLightGray));
        mChart.setNoDataText(getString(R.string.handicap_hint_no_hdcp));
        mChart.setNoDataTextColor(ContextCompat.getColor(getContext(), R.color.colorWhite));

        mChart.setDragEnabled(true);
        mChart.setScaleEnabled(true);
        mChart.setPinchZoom(true);
        mChart.setDrawGridBackground(false);
        mChart.getAxisRight().setEnabled(false);
        mChart.getViewPortHandler().setMaximumScaleX(2f);
        mChart.getViewPortHandler().setMaximumScaleY(1f);

        // hide legend
        mChart.getLegend().setForm(Legend.LegendForm.NONE);
        mChart.getDescription().setEnabled(false);

        // create a custom MarkerView (extend MarkerView) and specify the layout
        // to use for it
        BalloonMarker mv = new BalloonMarker(getContext(), R.layout.fragment_handicap_analysis);
        mv.setChartView(mChart); // For bounds control
        mv.setMinimumHeight(34);
        mv.setMinimumWidth(46);

    }

    void buildChart() {

        ArrayList<String> values = new ArrayList<>();

        for (int i = 0; i < chartData.size(); i++) {
            // Label i belongs to chartData entry i and shows only month/day, since the year is
            // drawn separately by the limit lines below.
            values.add(String.format("%d/%d", chartData.get(i).Month, chartData.get(i).Day));
        }

        int orderValue = 0;
        XAxis xl = mChart.getXAxis();
        xl.setGridColor(ContextCompat.getColor(getContext(), R.color.colorWhite));
        xl.setPosition(XAxis.XAxisPosition.BOTTOM);
        xl.setTextSize(14);
        xl.setTextColor(ContextCompat.getColor(getContext(), R.color.colorWhite));
        xl.setGranularityEnabled(true);
        xl.setGranularity(1f);
        mChart.getXAxis().setValueFormatter(new IndexAxisValueFormatter(values));

        // year labels at the first entry and at the start of a month or year
        xl.removeAllLimitLines();
        for (HdcpScore hdcpScore : chartData) {
            orderValue++;
            // A year label goes at index 0, at every entry in month 1 and at every entry on day 1;
            // for example, a third entry dated on day 1 gets a line at x 2. The line is
            // transparent, so only the text shows.
            if (orderValue == 1 || hdcpScore.Month == 1 || hdcpScore.Day == 1) {
                LimitLine xLimitLine = new LimitLine(orderValue - 1, String.format("%d", hdcpScore.Year));
                xLimitLine.setLineColor(Color.TRANSPARENT);
                xLimitLine.setTextSize(10f);
                xLimitLine.setTextColor(Color.WHITE);
                xLimitLine.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT_TOP);
                xl.addLimitLine(xLimitLine);
            }
        }

        // Three dashed horizontal lines mark the highest, average and lowest values behind the
        // plotted data.
        LimitLine high = new LimitLine(highest, "");
        high.setLineWidth(2f);
        high.enableDashedLine(1f, 1f, 0f);
        high.setLineColor(ContextCompat.getColor(getContext(), R.color.color_game_group1));

        LimitLine avg = new LimitLine(hdcgAvg, "");
        avg.setLineWidth(2f);
        avg.enableDashedLine(1f, 1f, 0f);
        avg.setLineColor(ContextCompat.getColor(getContext(), R.color.colorGreen));

        LimitLine low = new LimitLine(lowest, "");
        low.setLineWidth(2f);
        low.enableDashedLine(1f, 1f, 0f);
        low.setLineColor(ContextCompat.getColor(getContext(), R.color.color_game_group2));

        YAxis leftAxis = mChart.getAxisLeft();
        leftAxis.removeAllLimitLines();
        leftAxis.addLimitLine(high);
        leftAxis.addLimitLine(avg);
        leftAxis.addLimitLine(low);
        // Example: lowest 3 and highest 18 give an axis from -5 to 23, while lowest -2 moves the
        // bottom to -7.
        leftAxis.setAxisMaximum(highest + 5f);
        leftAxis.setAxisMinimum((lowest < 0) ? lowest - 5f : 0 - 5f);
        leftAxis.setGridColor(Color.TRANSPARENT);
        leftAxis.setDrawZeroLine(false);
        leftAxis.setDrawLimitLinesBehindData(true);
        leftAxis.setTextSize(14);
        leftAxis.setTextColor(Color.WHITE);

        ArrayList<Entry> sets = new ArrayList<Entry>();


        orderValue = 0;

        for (HdcpScore hdcpData : chartData) {
            // x runs from 0 to size - 1, matching the label index used by the
            // IndexAxisValueFormatter.
            sets.add(new Entry(orderValue, hdcpData.Handicap));
            orderValue++;
        }

        LineDataSet set1;
        set1 = new LineDataSet(sets, "");
        set1.setDrawIcons(false);
        set1.setDrawCircleHole(false);
        set1.setDrawFilled(false);
        set1.setHighLightColor(Color.WHITE);
        set1.setHighlightLineWidth(2f);
        set1.setColor(ContextCompat.getColor(getContext(), R.color.colorGreen));
        set1.setCircleColor(ContextCompat.getColor(getContext(), R.color.colorGreen));
        set1.setLineWidth(8f);
        set1.setCircleRadius(4f);
        set1.setValueTextSize(14f);
        set1.setValueTextColor(Color.WHITE);
        set1.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                // Point labels show one decimal place, for example 12.34 becomes "12.3".
                return String.format("%1$.1f", value);
            }
        });

        ArrayList<ILineDataSet> dataSets = new ArrayList<ILineDataSet>();
        dataSets.add(set1); // add the datasets

        // create a data object with the datasets
        LineData lineData = new LineData(dataSets);
        LineData data = lineData;

        mChart.setData(data);
        // At most eight points are visible at once; scrolling to the last index brings the end of
        // chartData into view.
        mChart.setVisibleXRange(0, 8);
        if (chartData.size() > 0) {
            mChart.moveViewToX(chartData.size() - 1);
            mChart.animate();
        }
    }

    void showEmptyHandicap() {
        // Only the average view changes here; the date, highest and lowest views keep whatever
        // text they had.
        txt_hdcp_avg.setText("尚無統計資訊");
    }
}

// Stand-in for MPAndroidChart (a renderer no registry serves): keeps the data, axes, legend and viewport it is
// given and draws the data sets as plain polylines with the left axis' limit lines.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.utils.ViewPortHandler;

public class LineChart extends Chart {
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis(), axisRight = new YAxis();
    private final Legend legend = new Legend();
    private final Description description = new Description();
    private final ViewPortHandler viewPortHandler = new ViewPortHandler();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private LineData data;
    private String noDataText = "No chart data available.";
    private int noDataTextColor = 0xFF000000;
    private boolean dragEnabled = true, scaleEnabled = true, pinchZoom, drawGridBackground;
    private float visibleXRangeMax = Float.MAX_VALUE, viewX;

    public LineChart(Context context) { super(context); }
    public LineChart(Context context, AttributeSet attrs) { super(context, attrs); }

    public void setData(LineData data) { this.data = data; invalidate(); }
    public LineData getData() { return data; }
    public XAxis getXAxis() { return xAxis; }
    public YAxis getAxisLeft() { return axisLeft; }
    public YAxis getAxisRight() { return axisRight; }
    public Legend getLegend() { return legend; }
    public Description getDescription() { return description; }
    public ViewPortHandler getViewPortHandler() { return viewPortHandler; }
    public void setNoDataText(String text) { noDataText = text; }
    public String getNoDataText() { return noDataText; }
    public void setNoDataTextColor(int color) { noDataTextColor = color; }
    /**
     * These gesture flags are only stored; this stub handles no touch, while the library's chart
     * uses them to allow dragging and zooming.
     */
    public void setDragEnabled(boolean enabled) { dragEnabled = enabled; }
    public boolean isDragEnabled() { return dragEnabled; }
    public void setScaleEnabled(boolean enabled) { scaleEnabled = enabled; }
    public void setPinchZoom(boolean enabled) { pinchZoom = enabled; }
    public void setDrawGridBackground(boolean enabled) { drawGridBackground = enabled; }

    /** Only the maximum is kept: at most that many x units are shown at once. */
    public void setVisibleXRange(float minXRange, float maxXRange) { visibleXRangeMax = maxXRange; invalidate(); }
    public void moveViewToX(float xValue) { viewX = xValue; invalidate(); }

    /** Left edge of the viewport: the requested x, kept so that the visible range stays inside the data. */
    public float getLowestVisibleX() {
        if (data == null || data.getEntryCount() == 0) return 0;
        return Math.max(data.getXMin(), Math.min(viewX, data.getXMax() - getVisibleRange()));
    }
    public float getHighestVisibleX() { return getLowestVisibleX() + getVisibleRange(); }
    private float getVisibleRange() { return data == null ? 0 : Math.min(visibleXRangeMax, data.getXMax() - data.getXMin()); }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth(), h = getHeight();
        paint.setPathEffect(null);
        if (data == null || data.getEntryCount() == 0) {
            paint.setColor(noDataTextColor);
            paint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(noDataText, w / 2, h / 2, paint);
            return;
        }
        float yMin = Float.isNaN(axisLeft.getAxisMinimum()) ? data.getYMin() : axisLeft.getAxisMinimum();
        float yMax = Float.isNaN(axisLeft.getAxisMaximum()) ? data.getYMax() : axisLeft.getAxisMaximum();
        float x0 = getLowestVisibleX(), sx = w / Math.max(getVisibleRange(), 1f), sy = h / Math.max(yMax - yMin, 1f);
        for (LimitLine l : axisLeft.getLimitLines()) {
            paint.setColor(l.getLineColor());
            paint.setStrokeWidth(l.getLineWidth());
            // The dash is always 10 on, 10 off, whatever was passed to enableDashedLine; the
            // library draws the lengths given.
            paint.setPathEffect(l.isDashedLineEnabled() ? new DashPathEffect(new float[]{10f, 10f}, 0) : null);
            float y = h - (l.getLimit() - yMin) * sy;
            canvas.drawLine(0, y, w, y, paint);
        }
        paint.setPathEffect(null);
        for (ILineDataSet set : data.getDataSets()) {
            paint.setColor(set.getColor());
            paint.setStrokeWidth(set.getLineWidth());
            for (int i = 0; i < set.getEntryCount(); i++) {
                Entry e = set.getEntryForIndex(i);
                float x = (e.getX() - x0) * sx, y = h - (e.getY() - yMin) * sy;
                if (i > 0) {
                    Entry p = set.getEntryForIndex(i - 1);
                    canvas.drawLine((p.getX() - x0) * sx, h - (p.getY() - yMin) * sy, x, y, paint);
                }
                // Each point is a circle whose radius is the line width, in the line's colour; the
                // set's circle radius and colour are ignored, unlike the library.
                canvas.drawCircle(x, y, set.getLineWidth(), paint);
            }
        }
    }
}

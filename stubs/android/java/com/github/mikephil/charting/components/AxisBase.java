// Stand-in for MPAndroidChart (a renderer no registry serves): an axis keeps its limit lines, formatter and range.
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.ValueFormatter;

import java.util.ArrayList;
import java.util.List;

public abstract class AxisBase extends ComponentBase {
    private final List<LimitLine> limitLines = new ArrayList<>();
    private ValueFormatter valueFormatter;
    private int gridColor = 0xFF808080;
    private float granularity = 1f, axisMinimum = Float.NaN, axisMaximum = Float.NaN;
    private boolean granularityEnabled;

    public void addLimitLine(LimitLine l) { limitLines.add(l); }
    public void removeAllLimitLines() { limitLines.clear(); }
    public List<LimitLine> getLimitLines() { return limitLines; }
    public void setValueFormatter(ValueFormatter f) { valueFormatter = f; }
    public ValueFormatter getValueFormatter() { return valueFormatter; }
    public void setGridColor(int color) { gridColor = color; }
    public int getGridColor() { return gridColor; }
    public void setGranularity(float g) { granularity = g; granularityEnabled = true; }
    public float getGranularity() { return granularity; }
    public void setGranularityEnabled(boolean enabled) { granularityEnabled = enabled; }
    /** NaN until set: the chart then takes the range from its data. */
    public void setAxisMinimum(float min) { axisMinimum = min; }
    /**
     * Returns NaN until a minimum is set; the library's getter returns the minimum the chart
     * computed instead.
     */
    public float getAxisMinimum() { return axisMinimum; }
    public void setAxisMaximum(float max) { axisMaximum = max; }
    public float getAxisMaximum() { return axisMaximum; }
}

// Stand-in for MPAndroidChart (a renderer no registry serves): a line's points with its colours and value formatter.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.List;

public class LineDataSet implements ILineDataSet {
    private final List<Entry> entries;
    private final String label;
    private ValueFormatter valueFormatter;
    private int color = 0xFF8CEAFF, circleColor = 0xFF8CEAFF, highLightColor = 0xFFBBBBBB, valueTextColor = 0xFF000000;
    /**
     * The line width defaults to 1 here; the library's line data set starts at 2.5.
     */
    private float lineWidth = 1f, circleRadius = 8f, highlightLineWidth = 0.5f, valueTextSize = 17f;
    private boolean drawIcons = true, drawCircleHole = true, drawFilled;

    public LineDataSet(List<Entry> entries, String label) { this.entries = entries; this.label = label; }

    public List<Entry> getEntries() { return entries; }
    @Override public String getLabel() { return label; }
    @Override public int getEntryCount() { return entries.size(); }
    @Override public Entry getEntryForIndex(int index) { return entries.get(index); }
    public void setValueFormatter(ValueFormatter f) { valueFormatter = f; }
    @Override public ValueFormatter getValueFormatter() { return valueFormatter; }
    public void setColor(int color) { this.color = color; }
    @Override public int getColor() { return color; }
    /**
     * The width is kept as given; the library clamps it to 0.2–10 and converts it from dp to
     * pixels.
     */
    public void setLineWidth(float width) { lineWidth = width; }
    @Override public float getLineWidth() { return lineWidth; }
    public void setCircleColor(int color) { circleColor = color; }
    public void setCircleRadius(float radius) { circleRadius = radius; }
    public void setHighLightColor(int color) { highLightColor = color; }
    public void setHighlightLineWidth(float width) { highlightLineWidth = width; }
    public void setValueTextColor(int color) { valueTextColor = color; }
    public void setValueTextSize(float size) { valueTextSize = size; }
    public void setDrawIcons(boolean enabled) { drawIcons = enabled; }
    public void setDrawCircleHole(boolean enabled) { drawCircleHole = enabled; }
    public void setDrawFilled(boolean filled) { drawFilled = filled; }
}

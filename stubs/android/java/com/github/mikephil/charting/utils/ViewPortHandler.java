// Stand-in for MPAndroidChart (a renderer no registry serves): the chart's zoom limits.
package com.github.mikephil.charting.utils;

public class ViewPortHandler {
    private float maxScaleX = Float.MAX_VALUE, maxScaleY = Float.MAX_VALUE;

    public void setMaximumScaleX(float xScale) { maxScaleX = xScale; }
    public float getMaxScaleX() { return maxScaleX; }
    public void setMaximumScaleY(float yScale) { maxScaleY = yScale; }
    public float getMaxScaleY() { return maxScaleY; }
}

// Stand-in for MPAndroidChart (a renderer no registry serves): a y axis.
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {
    private boolean drawZeroLine, drawLimitLinesBehindData;

    public void setDrawZeroLine(boolean enabled) { drawZeroLine = enabled; }
    public void setDrawLimitLinesBehindData(boolean enabled) { drawLimitLinesBehindData = enabled; }
    public boolean isDrawLimitLinesBehindDataEnabled() { return drawLimitLinesBehindData; }
}

// Stand-in for MPAndroidChart (a renderer no registry serves): a line at a value of an axis, with a label.
package com.github.mikephil.charting.components;

public class LimitLine extends ComponentBase {
    public enum LimitLabelPosition { LEFT_TOP, LEFT_BOTTOM, RIGHT_TOP, RIGHT_BOTTOM }

    private final float limit;
    private final String label;
    private int lineColor = 0xFFED5B5B;
    private float lineWidth = 2f;
    private boolean dashed;
    private LimitLabelPosition labelPosition = LimitLabelPosition.RIGHT_TOP;

    public LimitLine(float limit, String label) { this.limit = limit; this.label = label; }

    public float getLimit() { return limit; }
    public String getLabel() { return label; }
    public void setLineColor(int color) { lineColor = color; }
    public int getLineColor() { return lineColor; }
    public void setLineWidth(float width) { lineWidth = width; }
    public float getLineWidth() { return lineWidth; }
    /**
     * The lengths and phase are ignored here; the library builds the dash pattern from them.
     */
    public void enableDashedLine(float lineLength, float spaceLength, float phase) { dashed = true; }
    public boolean isDashedLineEnabled() { return dashed; }
    public void setLabelPosition(LimitLabelPosition pos) { labelPosition = pos; }
    public LimitLabelPosition getLabelPosition() { return labelPosition; }
}

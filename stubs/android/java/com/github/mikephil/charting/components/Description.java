// Stand-in for MPAndroidChart (a renderer no registry serves): the chart's description label.
package com.github.mikephil.charting.components;

public class Description extends ComponentBase {
}

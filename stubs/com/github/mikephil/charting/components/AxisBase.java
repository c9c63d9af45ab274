// Stand-in for the MPAndroidChart library (com.github.mikephil.charting), which no registry here serves.
// Written for this project: only the members the app calls, with the library's public names.
package com.github.mikephil.charting.components;

/**
 * An axis. This stand-in draws no axis line, labels or grid; a custom minimum or maximum sets the range
 * the chart maps its entries into.
 */
public abstract class AxisBase extends ComponentBase {
    protected boolean drawGridLines = true;
    protected float granularity = 1f;
    protected boolean customAxisMin = false;
    protected boolean customAxisMax = false;
    protected float axisMinimum = 0f;
    protected float axisMaximum = 0f;

    public void setDrawGridLines(boolean enabled) {
        drawGridLines = enabled;
    }

    /**
     * Only stored here; the library's setGranularity also switches granularity on.
     */
    public void setGranularity(float granularity) {
        this.granularity = granularity;
    }

    public void setAxisMinimum(float min) {
        customAxisMin = true;
        axisMinimum = min;
    }

    public void setAxisMaximum(float max) {
        customAxisMax = true;
        axisMaximum = max;
    }

    public boolean isAxisMinCustom() {
        return customAxisMin;
    }

    public boolean isAxisMaxCustom() {
        return customAxisMax;
    }

    public float getAxisMinimum() {
        return axisMinimum;
    }

    public float getAxisMaximum() {
        return axisMaximum;
    }
}

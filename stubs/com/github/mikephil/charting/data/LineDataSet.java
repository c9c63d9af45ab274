// Stand-in for the MPAndroidChart library (com.github.mikephil.charting), which no registry here serves.
// Written for this project: only the members the app calls, with the library's public names.
package com.github.mikephil.charting.data;

import android.graphics.Color;
import com.github.mikephil.charting.components.YAxis;
import java.util.ArrayList;
import java.util.List;

/** The entries of one line, with the colours it is drawn in. Start values are the library's. */
public class LineDataSet {
    private final List<Entry> values;
    private final String label;
    /**
     * Stored but never read here, so every set is scaled against the same range, unlike the
     * library.
     */
    private YAxis.AxisDependency axisDependency = YAxis.AxisDependency.LEFT;
    private int color = Color.rgb(140, 234, 255);
    private int fillColor = Color.rgb(140, 234, 255);
    private int fillAlpha = 85;
    private float lineWidth = 2.5f;
    private boolean drawFilled = false;
    private boolean drawValues = true;
    private boolean drawCircles = true;

    /** A null list starts the set empty. */
    public LineDataSet(List<Entry> values, String label) {
        this.values = values == null ? new ArrayList<>() : values;
        this.label = label;
    }

    public int getEntryCount() {
        return values.size();
    }

    public Entry getEntryForIndex(int index) {
        return values.get(index);
    }

    public boolean addEntry(Entry e) {
        return e != null && values.add(e);
    }

    /** Drops the oldest entry; false when the set is empty. */
    public boolean removeFirst() {
        if (values.isEmpty()) {
            return false;
        }
        values.remove(0);
        return true;
    }

    public void setAxisDependency(YAxis.AxisDependency dependency) {
        axisDependency = dependency;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public int getColor() {
        return color;
    }

    public void setFillColor(int color) {
        fillColor = color;
    }

    public int getFillColor() {
        return fillColor;
    }

    public void setFillAlpha(int alpha) {
        fillAlpha = alpha;
    }

    public int getFillAlpha() {
        return fillAlpha;
    }

    /**
     * There is no setter here, so every line is drawn at 2.5, where the library's setLineWidth
     * changes it.
     */
    public float getLineWidth() {
        return lineWidth;
    }

    public void setDrawFilled(boolean filled) {
        drawFilled = filled;
    }

    public boolean isDrawFilledEnabled() {
        return drawFilled;
    }

    /** This stand-in never draws value labels; the flag is only kept. */
    public void setDrawValues(boolean enabled) {
        drawValues = enabled;
    }

    /** This stand-in never draws circles on the points; the flag is only kept. */
    public void setDrawCircles(boolean enabled) {
        drawCircles = enabled;
    }
}

// Stand-in for the MPAndroidChart library (com.github.mikephil.charting), which no registry here serves.
// Written for this project: only the members the app calls, with the library's public names.
package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.List;

/** The data sets of one chart and the x and y bounds of all their entries. */
public class LineData {
    private final List<LineDataSet> dataSets = new ArrayList<>();
    /**
     * One y range covers every set; the library also keeps a separate range for each axis
     * dependency.
     */
    private float yMax = -Float.MAX_VALUE;
    private float yMin = Float.MAX_VALUE;
    private float xMax = -Float.MAX_VALUE;
    private float xMin = Float.MAX_VALUE;

    public LineData() {
    }

    public List<LineDataSet> getDataSets() {
        return dataSets;
    }

    /** Null when there is no set at that index. */
    public LineDataSet getDataSetByIndex(int index) {
        return index < 0 || index >= dataSets.size() ? null : dataSets.get(index);
    }

    public void addDataSet(LineDataSet set) {
        if (set == null) {
            return;
        }
        for (int i = 0; i < set.getEntryCount(); i++) {
            include(set.getEntryForIndex(i));
        }
        dataSets.add(set);
    }

    /** Adds e to the set at dataSetIndex; an index with no set is ignored. */
    public void addEntry(Entry e, int dataSetIndex) {
        if (dataSetIndex >= 0 && dataSetIndex < dataSets.size() && dataSets.get(dataSetIndex).addEntry(e)) {
            include(e);
        }
    }

    /** The total number of entries over all sets. */
    public int getEntryCount() {
        int count = 0;
        for (LineDataSet set : dataSets) {
            count += set.getEntryCount();
        }
        return count;
    }

    /** Recomputes the bounds from the entries. */
    public void notifyDataChanged() {
        yMax = -Float.MAX_VALUE;
        yMin = Float.MAX_VALUE;
        xMax = -Float.MAX_VALUE;
        xMin = Float.MAX_VALUE;
        for (LineDataSet set : dataSets) {
            for (int i = 0; i < set.getEntryCount(); i++) {
                include(set.getEntryForIndex(i));
            }
        }
    }

    /** Removes every data set. */
    public void clearValues() {
        dataSets.clear();
        notifyDataChanged();
    }

    private void include(Entry e) {
        yMax = Math.max(yMax, e.getY());
        yMin = Math.min(yMin, e.getY());
        xMax = Math.max(xMax, e.getX());
        xMin = Math.min(xMin, e.getX());
    }

    public float getYMax() {
        return yMax;
    }

    public float getYMin() {
        return yMin;
    }

    public float getXMax() {
        return xMax;
    }

    public float getXMin() {
        return xMin;
    }
}

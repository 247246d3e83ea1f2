// Stand-in for MPAndroidChart's LineData (2.x API): the x-values and the line data sets of a chart.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.List;

public class LineData {

    private final List<String> xVals;
    private final List<ILineDataSet> dataSets;

    /**
     * Stores both lists as given; no min, max or entry counts are computed here.
     */
    public LineData(List<String> xVals, List<ILineDataSet> dataSets) {
        this.xVals = xVals;
        this.dataSets = dataSets;
    }

    public int getXValCount() {
        return xVals.size();
    }

    public List<ILineDataSet> getDataSets() {
        return dataSets;
    }

    /** Removes all data sets; the x-values stay. */
    public void clearValues() {
        dataSets.clear();
    }
}

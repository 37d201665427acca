// Stand-in for MPAndroidChart (com.github.mikephil.charting, not served by any registry), written from this app's calls.
package com.github.mikephil.charting.data;

/**
 * The data a PieChart draws: a single data set.
 */
public class PieData {
    private final PieDataSet dataSet;

    public PieData(PieDataSet dataSet) {
        this.dataSet = dataSet;
    }

    public PieDataSet getDataSet() {
        return dataSet;
    }

    /** The sum of all slice values. */
    public float getYValueSum() {
        float sum = 0f;
        for (PieEntry entry : dataSet.getEntries()) {
            sum += entry.getValue();
        }
        return sum;
    }
}

/* Stand-in for MPAndroidChart, which no registry serves: a plain view with the members that CYDataLineChart and ChartMarkerView use, under the names they use. */
package com.github.mikephil.charting.highlight;

/** A highlighted x index. */
public class Highlight {
    private final int xIndex;

    public Highlight(int xIndex) {
        this.xIndex = xIndex;
    }

    /** The x index. */
    public int b() {
        return xIndex;
    }
}

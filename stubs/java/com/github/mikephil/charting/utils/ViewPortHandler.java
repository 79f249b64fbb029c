/* Stand-in for MPAndroidChart, which no registry serves: a plain view with the members that CYDataLineChart and ChartMarkerView use, under the names they use. */
package com.github.mikephil.charting.utils;

/** The chart's drawing area. */
public class ViewPortHandler {
    private float width;
    private float height;

    public void setSize(float width, float height) {
        this.width = width;
        this.height = height;
    }

    /** Whether the point is inside the area. */
    public boolean e(float x, float y) {
        return x >= 0 && x <= width && y >= 0 && y <= height;
    }
}

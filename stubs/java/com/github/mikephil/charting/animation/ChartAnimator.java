/* Stand-in for MPAndroidChart, which no registry serves: a plain view with the members that CYDataLineChart and ChartMarkerView use, under the names they use. */
package com.github.mikephil.charting.animation;

/** The chart's animation phase; the stand-in does not animate. */
public class ChartAnimator {
    /** The x phase, 1 when shown whole. */
    public float b() {
        return 1f;
    }
}

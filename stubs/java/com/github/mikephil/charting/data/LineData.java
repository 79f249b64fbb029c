/* Stand-in for MPAndroidChart, which no registry serves: a plain view with the members that CYDataLineChart and ChartMarkerView use, under the names they use. */
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.highlight.Highlight;

import java.util.ArrayList;
import java.util.List;

/** The entries of a line. */
public class LineData {
    private final List<Entry> entries = new ArrayList<>();

    public LineData(List<Entry> entries) {
        this.entries.addAll(entries);
    }

    /** The entry at the highlight's x index, or null. */
    public Entry a(Highlight highlight) {
        for (Entry entry : entries) {
            if (entry.h() == highlight.b()) {
                return entry;
            }
        }
        return null;
    }
}

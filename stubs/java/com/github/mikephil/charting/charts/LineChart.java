/* Stand-in for MPAndroidChart, which no registry serves: a plain view with the members that CYDataLineChart and ChartMarkerView use, under the names they use. */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.ArrayList;

/** A line chart: the entries of its data, with markers over the highlighted values. */
public class LineChart extends View {
    /** The marker view. */
    protected MarkerView R;
    /** Whether markers are drawn. */
    protected boolean Q = true;
    /** The highlighted values. */
    protected Highlight[] P = new Highlight[0];
    /** The largest x index. */
    protected float C;
    /** The animator. */
    protected ChartAnimator N = new ChartAnimator();
    /** The data. */
    protected LineData v = new LineData(new ArrayList<Entry>());
    /** The drawing area. */
    protected ViewPortHandler M = new ViewPortHandler();

    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LineChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** Whether a value is highlighted. */
    protected boolean L() {
        return P.length > 0;
    }

    /** The pixel position of an entry: x indexes spread over the width, values up to the height. */
    protected float[] a(Entry entry, Highlight highlight) {
        float step = C > 0 ? getWidth() / C : 0;
        return new float[]{entry.h() * step, getHeight() - entry.getVal()};
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        M.setSize(w, h);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        b(canvas);
    }

    /** Draws the markers. */
    protected void b(Canvas canvas) {
    }
}

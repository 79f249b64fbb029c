/*
 * Subclasses LineChart to override one drawing method. For each Highlight in P that passes the
 * index and entry checks, it draws a small filled circle at the point from getHighlightPoint.
 * Then, if M.e accepts a position 8 density units above that point, it measures and lays out R and
 * calls R.a at that position. getHighlightPoint makes the inherited a method public.
 */
package me.garsavio.Pedometer.Widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Region;
import android.util.AttributeSet;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;

import me.garsavio.Pedometer.utils.AppUtils;

public class CYDataLineChart extends LineChart{
    public CYDataLineChart(Context context) {
        super(context);
    }

    public CYDataLineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CYDataLineChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private static final String TAG = "DEBUG-DEV: " + CYDataLineChart.class.getSimpleName();

    public final float[] getHighlightPoint(Entry entry, Highlight highlight) {
        return this.a(entry, highlight);
    }


    @Override
    protected final void b(Canvas canvas) {
        // if there is no marker view or drawing marker is disabled
        if (R == null || !Q || !this.L())
            return;

        Rect clipBounds = canvas.getClipBounds();
        // Widens the clip by 80 px on both sides and replaces the current clip, so drawing near
        // the left and right edges is not cut off.
        clipBounds.inset(-80, 0);
        canvas.clipRect(clipBounds, Region.Op.REPLACE);        // set it for the widened dash mark

        for (int i = 0; i < P.length; i++) {

            Highlight highlight = P[i];

            int xIndex = highlight.b();

            if (!(xIndex <= C && xIndex <= C * N.b()))
                continue;

            Entry e = v.a(P[i]);
            // make sure entry not null
            if (e == null || e.h() != P[i].b())
                continue;

            float[] pos = this.getHighlightPoint(e, highlight);

            // dotY is 8 density units above the point's y, leaving room above the circle of radius
            // 2 units drawn at the point.
            float dotY = pos[1] - AppUtils.getDensity() * 8;
            Paint paint = new Paint();
            paint.setStyle(Paint.Style.FILL);
            paint.setAntiAlias(true);
            paint.setStrokeWidth(5);
            // R here is a field, which hides the resource class in this expression, so the
            // resource class needs its full name.
            paint.setColor(getResources().getColor(me.garsavio.cypedometer.R.color.chart_circle));
            canvas.drawCircle(pos[0], pos[1], AppUtils.getDensity() * 2, paint);
            // check bounds and draw
            if (M.e(pos[0], dotY)) {
                R.a();
                // draw the marker
                R.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                        MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                R.layout(0, 0, R.getMeasuredWidth(), R.getMeasuredHeight());
                float offSet = dotY - R.getHeight();
                // If R is taller than the space above dotY, dotY is raised to R's height: dotY 30
                // with height 50 gives offSet -20, then 20, so dotY becomes 50.
                if (offSet <= 0) {
                    offSet = R.getHeight() - dotY;
                    dotY += offSet;
                }
                R.a(canvas, pos[0], dotY);
            }
        }
    }

}

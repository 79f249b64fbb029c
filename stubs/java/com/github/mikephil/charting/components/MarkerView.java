/* Stand-in for MPAndroidChart, which no registry serves: a plain view with the members that CYDataLineChart and ChartMarkerView use, under the names they use. */
package com.github.mikephil.charting.components;

import android.content.Context;
import android.graphics.Canvas;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

/** A view drawn over a highlighted value, built from a layout. */
public abstract class MarkerView extends RelativeLayout {

    public MarkerView(Context context, int layoutResource) {
        super(context);
        LayoutInflater.from(context).inflate(layoutResource, this);
    }

    /** Refreshes the content before drawing. */
    public abstract void a();

    /** The x offset of the marker from the point. */
    public abstract int b();

    /** The y offset of the marker from the point. */
    public abstract int c();

    /** Draws the marker at the point. */
    public void a(Canvas canvas, float x, float y) {
        canvas.save();
        canvas.translate(x + b(), y + c());
        draw(canvas);
        canvas.restore();
    }
}

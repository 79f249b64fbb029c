/*
 * Draws at most seven bars, each scaled to the largest value handed in, and keeps a selected index
 * that changes through setCurIndex or a tap. setData replaces the values, labels, colour and
 * callback together and then redraws. A tap maps its x position to a bar slot, redraws through
 * setCurIndex and then reports the index.
 */
package me.garsavio.Pedometer.Widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import java.util.List;

/**
 * One chart page of the data center: seven bars from the values handed in, each over its label,
 * the current one highlighted. A tap on a bar makes it current and tells the callback.
 */
public class StepChartView extends View {
    public interface CurIndexCallback {
        void onCurIndexChanged(int currentIndex);
    }

    private static final int BARS = 7;

    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int[] values = new int[BARS];
    private List<String> labels;
    private int barColor;
    private int curIndex;
    private CurIndexCallback callback;

    public StepChartView(Context context) {
        super(context);
        textPaint.setColor(Color.DKGRAY);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(11 * getResources().getDisplayMetrics().density);
    }

    /** dataType 0 draws steps, 1 sleep, each in its colour. */
    public void setData(int[] values, List<String> labels, int dataType, CurIndexCallback callback) {
        this.values = values;
        this.labels = labels;
        // Any dataType other than 1 gets the second colour.
        this.barColor = dataType == 1 ? 0xff5c6bc0 : 0xfff6654d;
        this.callback = callback;
        invalidate();
    }

    public void setCurIndex(int index) {
        curIndex = index;
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && getWidth() > 0) {
            // The slot is x times 7 divided by the width, clamped to 0..6. On a 700px view, a tap
            // at x=350 picks bar 3.
            int index = Math.max(0, Math.min(BARS - 1, (int) (event.getX() * BARS / getWidth())));
            setCurIndex(index);
            if (callback != null) {
                callback.onCurIndexChanged(index);
            }
        }
        // Every event is consumed, including the down, so the view goes on to receive the up.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Starting at 1 keeps the division below defined when all values are 0; those bars are
        // then drawn flat.
        int max = 1;
        for (int value : values) {
            max = Math.max(max, value);
        }
        float slot = getWidth() / (float) BARS;
        float labelHeight = textPaint.getTextSize() * 1.5f;
        float chartHeight = getHeight() - labelHeight;
        // Fewer than seven values draw fewer bars, while any values beyond seven still count
        // toward the maximum.
        for (int i = 0; i < BARS && i < values.length; i++) {
            barPaint.setColor(barColor);
            // An index outside 0..6 highlights no bar.
            barPaint.setAlpha(i == curIndex ? 255 : 110);
            // Bars grow up from the label band: with chartHeight 200, value 50 and max 100, the
            // top sits at 100.
            float top = chartHeight - chartHeight * values[i] / max;
            // Each bar fills the middle half of its slot.
            canvas.drawRect(slot * i + slot * 0.25f, top, slot * i + slot * 0.75f, chartHeight, barPaint);
            if (labels != null && i < labels.size()) {
                canvas.drawText(labels.get(i), slot * i + slot / 2, getHeight() - textPaint.getTextSize() * 0.4f, textPaint);
            }
        }
    }
}

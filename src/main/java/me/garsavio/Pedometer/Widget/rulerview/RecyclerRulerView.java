/*
 * Keeps the ruler's position as a value in units, held between min and max, and reads it at the
 * middle of the view. A drag shifts the value by one unit per tick spacing. onDraw places each
 * tick relative to that value, so a redraw is all a scroll needs. The listener hears only drags;
 * initRuler and scrollToValue move the ruler without notifying it.
 */
package me.garsavio.Pedometer.Widget.rulerview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A ruler from min to max tens (3..15 reads 30..150), one tick a unit and a label every ten. The
 * value under its middle moves with a drag, and each whole value reached goes to the listener.
 * Orientation 0 lays it out horizontally, 1 vertically.
 */
public class RecyclerRulerView extends View {
    public interface OnRulerDataListener {
        void onRulerData(float value);
    }

    /**
     * Eight dp between ticks, so a drag of this many pixels moves the value by one unit.
     */
    private final float tickSpacing;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int min;
    private int max;
    private int orientation;
    private OnRulerDataListener listener;
    private float value;
    private float lastTouch;

    public RecyclerRulerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        tickSpacing = 8 * density;
        paint.setColor(Color.DKGRAY);
        paint.setTextSize(12 * density);
        paint.setStrokeWidth(density);
    }

    public void initRuler(int min, int max, OnRulerDataListener listener, int orientation) {
        this.min = min * 10;
        this.max = max * 10;
        this.listener = listener;
        this.orientation = orientation;
        // Starts at the low end until scrollToValue moves it.
        value = this.min;
        invalidate();
    }

    /** Moves the ruler to a value given in tens, as the range is: 6.2 shows 62. */
    public void scrollToValue(float tens) {
        value = Math.max(min, Math.min(max, tens * 10));
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float position = orientation == 0 ? event.getX() : event.getY();
        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            int before = Math.round(value);
            // Dragging toward lower x or y raises the value: with 16px spacing, a 32px move to the
            // left adds 2.
            value = Math.max(min, Math.min(max, value + (lastTouch - position) / tickSpacing));
            if (Math.round(value) != before && listener != null) {
                // Reports units, not tens, so reaching 62 passes 62, which is ten times what
                // scrollToValue takes.
                listener.onRulerData(Math.round(value));
            }
            invalidate();
        }
        // Saved on every event, the down included, so the first move is measured from where the
        // finger landed.
        lastTouch = position;
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float length = orientation == 0 ? getWidth() : getHeight();
        float across = orientation == 0 ? getHeight() : getWidth();
        for (int tick = min; tick <= max; tick++) {
            // A tick's offset from the centre is its distance from the value in spacings: with
            // value 62.5, tick 60 sits 2.5 spacings before the middle.
            float at = length / 2 + (tick - value) * tickSpacing;
            if (at < 0 || at > length) {
                continue;
            }
            // Ticks are half the cross size at tens, 35% at fives and 20% otherwise.
            float size = across * (tick % 10 == 0 ? 0.5f : tick % 5 == 0 ? 0.35f : 0.2f);
            if (orientation == 0) {
                canvas.drawLine(at, 0, at, size, paint);
            } else {
                canvas.drawLine(0, at, size, at, paint);
            }
            if (tick % 10 == 0) {
                // Labels print units, so "60" appears where scrollToValue was given 6.
                canvas.drawText(String.valueOf(tick), orientation == 0 ? at : size, orientation == 0 ? across * 0.8f : at, paint);
            }
        }
    }
}

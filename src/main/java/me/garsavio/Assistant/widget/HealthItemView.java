/*
 * A row view that inflates cell_health_item and exposes an indicator container and two value
 * texts. The value methods set the main text, size it to a fixed width or to the width the text
 * needs, and hide the second text. Each onMeasure pass records the indicator container's width for
 * getCachedWidth. A set length strategy adds one more measure pass and is then cleared.
 */
package me.garsavio.Assistant.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import me.garsavio.cypedometer.R;

public class HealthItemView extends RelativeLayout {

    public LinearLayout indicatorContainer;
    public TextView valueText;
    public TextView secondaryValueText;
    private LengthStrategy lengthStrategy;
    private int measuredWidth;


    public HealthItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    public HealthItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private HealthItemView(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        // attachToRoot is true, so the cell's views become children of this layout and
        // findViewById finds them at once.
        LayoutInflater.from(context).inflate(R.layout.cell_health_item, this, true);
        indicatorContainer = (LinearLayout) findViewById(R.id.health_indicator_container);
        valueText = (TextView) findViewById(R.id.health_value);
        secondaryValueText = (TextView) findViewById(R.id.health_value1);
    }

    public interface LengthStrategy {
        void apply();
    }

    private void setLengthStrategy(LengthStrategy lengthStrategy) {
        this.lengthStrategy = lengthStrategy;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Read after the first super pass, so it is the container's width under the current specs.
        measuredWidth = indicatorContainer.getMeasuredWidth();
        // a pending strategy triggers one more measure pass
        if (lengthStrategy != null) {
            // Measures again with the same specs, then clears the strategy so later passes measure
            // only once.
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            lengthStrategy = null;
        }
    }

    private int getCachedWidth() {
        return measuredWidth;
    }


    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    private void showValue(String value, int valueWidth) {
        valueText.setText(value);
        setViewWidth(valueText, valueWidth);
        secondaryValueText.setVisibility(GONE);
    }

    private void showValueAutoWidth(String value, int minWidth) {
        // The larger of the text's width and minWidth is used: text measuring 80 px with minWidth
        // 120 gives 120.
        int width = measureTextWidth(value);
        width = minWidth > width ? minWidth : width;
        valueText.setText(value);
        setViewWidth(valueText, width);
        secondaryValueText.setVisibility(GONE);
    }

    private int measureTextWidth(String text) {
        // UNSPECIFIED specs let the text report its full natural width with no limit.
        int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        // Measuring sets the text on valueText itself; showValueAutoWidth sets the same text again
        // afterwards.
        valueText.setText(text);
        valueText.measure(w, h);
        return valueText.getMeasuredWidth();
    }

    private static void setViewWidth(TextView view, int width) {
        // -1 is MATCH_PARENT, so only the width is set and the height fills the parent.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, -1);
        view.setLayoutParams(params);
    }
}

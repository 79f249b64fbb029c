/*
 * A MarkerView whose a() puts the stored text into its TextView, and whose b() and c() return
 * minus half its width and minus its height.
 */
package me.garsavio.Pedometer.Widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.widget.TextView;

import com.github.mikephil.charting.components.MarkerView;

import me.garsavio.cypedometer.R;

@SuppressLint("ViewConstructor")
public class ChartMarkerView extends MarkerView {

    public ChartMarkerView(Context context, int layoutResource) {
        super(context, layoutResource);
    }

    private String contentText;

    private final TextView contentView;
    {
        // Instance initializers run after the super constructor returns, so this lookup sees the
        // views that MarkerView built from layoutResource.
        contentView = (TextView)findViewById(R.id.marker_tv_content);
    }

    public final void setContentText(String contentText) {
        this.contentText = contentText;
    }

    @Override
    public final void a() {
        contentView.setText(contentText);
    }

    @Override
    public final int b() {
        return -(getWidth() / 2);
    }

    @Override
    public final int c() {
        return -getHeight();
    }
}

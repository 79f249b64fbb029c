/*
 * Draws its image with a circular stroke ring on top and can fill itself from a URL through the
 * shared Volley image loader. Each constructor builds the stroke paint once. loadPortrait passes
 * the URL to the loader, and the listener swaps in a drawable made by BitmapHelper.
 */
package me.garsavio.Pedometer.Widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;

import me.garsavio.Pedometer.Base.network.WebScheduler;
import me.garsavio.Pedometer.utils.BitmapHelper;
import me.garsavio.cypedometer.R;

public class PortraitImageView extends ImageView {

    private Paint strokePaint;

    public PortraitImageView(Context context) {
        super(context);
        initPaint();
    }

    public PortraitImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PortraitImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPaint();
    }

    private void initPaint() {
        strokePaint = new Paint();
        strokePaint.setAntiAlias(true);

        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(getResources().getDimension(R.dimen.portrait_stroke));
        strokePaint.setColor(getResources().getColor(me.garsavio.base.R.color.j));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Half the padded width minus the stroke width. Because the stroke is centered on the
        // circle's path, this keeps it inside the padding. Height is ignored, so the ring is sized
        // to the width.
        float radius =
                (getWidth() - getPaddingLeft() - getPaddingRight() - strokePaint.getStrokeWidth())
                        / 2 + 0.5f;
        canvas.drawCircle(((float) getWidth()) / 2, ((float) getHeight()) / 2, radius, strokePaint);
    }

    public final void hideBorder() {
        // Color 0 is fully transparent. There is no invalidate here, so the ring disappears on the
        // next redraw.
        strokePaint.setColor(0);
    }

    public final void loadPortrait(String portraitUrl) {
        WebScheduler.getInstance().getImageLoader().get(portraitUrl, imageListener);
    }

    private ImageLoader.ImageListener imageListener = new ImageLoader.ImageListener() {
        @Override
        public final void onResponse(
                ImageLoader.ImageContainer response, boolean isImmediate) {
            // Volley may answer at once with no bitmap when the image is not yet cached. That call
            // is skipped, and the later call carries the bitmap.
            if (getContext() == null || response.getBitmap() == null) {
                return;
            }
            PortraitImageView.this.setImageDrawable(BitmapHelper.createDrawable(getResources(),
                    response.getBitmap()));
        }

        @Override
        public final void onErrorResponse(VolleyError error) {

        }
    };
}

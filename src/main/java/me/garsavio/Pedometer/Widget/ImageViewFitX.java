/*
 * Sets its height from the measured width and the drawable's aspect ratio.
 */
package me.garsavio.Pedometer.Widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/** 根据实际宽度将要展示的Drawable拉伸获得合适的高度以完整展示; */
public class ImageViewFitX extends ImageView {

	private ImageViewFitX(Context context) {
		super(context);
	}

	public ImageViewFitX(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ImageViewFitX(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		Drawable drawable = getDrawable();
		if (null != drawable) {
			int intrinsicHeight = drawable.getIntrinsicHeight();
			int intrinsicWidth = drawable.getIntrinsicWidth();
			int actualWidth = MeasureSpec.getSize(widthMeasureSpec);
			int actualHeight = 0;
			if (0 != intrinsicWidth) {
				// Multiplying before dividing keeps integer precision: width 1080 with a 200 by
				// 100 drawable gives 1080 * 100 / 200 = 540.
				actualHeight = actualWidth * intrinsicHeight / intrinsicWidth;
			}
			// Without a drawable, the superclass measurement stands; a zero intrinsic width gives
			// height 0.
			setMeasuredDimension(actualWidth, actualHeight);
		}
	}

}

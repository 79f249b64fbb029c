/*
 * A LinearLayout whose width can be capped. setMaxWidth stores a limit no larger than the
 * assistant_tag_width_new dimension, and onMeasure shrinks the width spec to that limit.
 */
package me.garsavio.Assistant.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import me.garsavio.cypedometer.R;

public class TalkBubbleLayout extends LinearLayout {
	private int maxWidth;

	public TalkBubbleLayout (Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public TalkBubbleLayout (Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TalkBubbleLayout (Context context) {
		super(context);
	}

	public final void setMaxWidth(int maxWidth) {
		// Requests above the dimension are clamped to it.
		if (maxWidth > getResources().getDimensionPixelSize(R.dimen.assistant_tag_width_new)) {
			this.maxWidth = getResources().getDimensionPixelSize(R.dimen.assistant_tag_width_new);
		} else {
			this.maxWidth = maxWidth;
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// A value of 0 (the default) or below means no cap, so measuring proceeds normally.
		if (this.maxWidth <= 0) {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
			return;
		}

		int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
		int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);
		// Only the size changes and the mode is kept. A cap of 300 under AT_MOST 500 measures as
		// AT_MOST 300, while AT_MOST 200 stays at 200.
		if (this.maxWidth > widthSpecSize) {
			super.onMeasure(MeasureSpec.makeMeasureSpec(widthSpecSize, widthSpecMode), heightMeasureSpec);
		} else {
			super.onMeasure(MeasureSpec.makeMeasureSpec(maxWidth, widthSpecMode), heightMeasureSpec);
		}
	}
}

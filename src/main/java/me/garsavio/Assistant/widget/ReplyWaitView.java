/*
 * Draws three grey dots that animate as a waiting indicator, repainting about every 200 ms. Each
 * frame takes one row of DOT_ORDER, whose entries are levels passed to getDotSize and getDotColor,
 * so a single level sets both a dot's diameter and its opacity. onDraw paints the current row,
 * then advances frameIndex and posts the next redraw. onMeasure sizes the view to fit the three
 * dot sizes.
 */
package me.garsavio.Assistant.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import me.garsavio.Assistant.utils.ResUtils;

public class ReplyWaitView extends ViewGroup {
	private static final long ANIMATION_INTERVAL = 200;
	private static final String TAG = ReplyWaitView.class.getSimpleName();
	/**
	 * Each row is one frame, listed left to right. Level 0 is the largest and most opaque dot, so
	 * frame 0 puts it in the middle, frame 1 on the right and frame 2 on the left.
	 */
	private static int[][] DOT_ORDER = new int[][] { { 1, 0, 2 }, { 2, 1, 0 }, { 0, 2, 2 } };

	private static final int DOT_COUNT = 3;

	private Paint paint = new Paint();
	// 动画真实维护的一个index变量
	private int frameIndex = 0;
	private long lastFrameTime;

	private int sidePadding;

	// 圆点直径  = baseSize + step*i
	private int dotBaseSize;
	private int dotSizeStep;
	private int dotColorBase = 0xc0c0c0;
	/**
	 * With three dots this is -204 / 2 = -102, so levels 0, 1 and 2 get alpha 255, 153 and 51.
	 */
	private int dotAlphaStep = (-255 * 4 / 5) / (DOT_COUNT - 1);
	private int dotAlpha = 255;

	private int dotColorLight = 0xFFCCCCCC;
	private int dotColorDark = 0xFFDDDDDD;
	private List<Integer> colors = new ArrayList<Integer>();

	private int dotGap;

	public ReplyWaitView (Context context) {
		super(context);
		init(context);
	}

	public ReplyWaitView (Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public ReplyWaitView (Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private int getDotSize(int k) {
		return dotBaseSize + dotSizeStep * k;
	}

	private int getDotColor(int k) {
		// The alpha is shifted into the top byte and added to the RGB base; 255 << 24 wraps to a
		// negative int but still gives the intended ARGB bits.
		return dotColorBase + ((dotAlpha + dotAlphaStep * k) << 24);
	}

	private void init(Context context) {
		setWillNotDraw(false);
		paint.setStyle(Paint.Style.FILL);

		colors.add(this.dotColorDark);
		colors.add(this.dotColorDark);
		colors.add(this.dotColorLight);
		sidePadding = ResUtils.dpToPx(context, 16);
		dotBaseSize = ResUtils.dpToPx(context, 8);
		// A negative step makes higher levels smaller: 8, 7 and 6 dp for levels 0 to 2.
		dotSizeStep = ResUtils.dpToPx(context, -1);
		dotGap = ResUtils.dpToPx(context, 7);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		ViewGroup.LayoutParams params = getLayoutParams();

		// The last term equals the sum of the three dot sizes, 3*base + 3*step, for example 8+7+6
		// = 21 dp. The incoming specs are ignored, and getLayoutParams must not return null here.
		params.width = sidePadding
				* 2
				+ dotGap * (DOT_COUNT - 1)
				+ (DOT_COUNT * dotBaseSize + DOT_COUNT * (DOT_COUNT - 1) * dotSizeStep / 2);
		// A fixed 40 pixels, not converted from dp.
		params.height = 40;

		setMeasuredDimension(params.width, params.height);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {

	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (frameIndex >= DOT_COUNT) {
			frameIndex = 0;
		}

		canvas.save();
		canvas.translate(sidePadding, 0);
		int[] seq = DOT_ORDER[frameIndex];

		int dotSize = getDotSize(seq[0]);
		// The first center sits one full diameter in, and each following center moves by the
		// current dot's diameter plus the gap.
		float cx = dotSize;
		float cy = getHeight() / 2;
		for (int i = 0; i < seq.length; i++) {
			dotSize = getDotSize(seq[i]);
			paint.setColor(getDotColor(seq[i]));
			canvas.drawCircle(cx, cy, dotSize / 2, paint);
			cx += dotSize + dotGap;
		}
		canvas.restore();

		long curTime = System.currentTimeMillis();
		// The frame advances only after the interval has passed. A redraw that comes sooner
		// repaints the same frame and posts nothing. lastFrameTime starts at 0, so the first draw
		// always advances.
		if (Math.abs(curTime - lastFrameTime) >= ANIMATION_INTERVAL) {
			lastFrameTime = curTime;
			frameIndex++;
			this.postInvalidateDelayed(ANIMATION_INTERVAL);
		}

	}

}

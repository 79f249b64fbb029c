/*
 * Draws a ring of 72 short arcs in a background color, then colors progress of them, starting
 * startOffset segments clockwise from the top and wrapping past segment 71. Its values come from
 * XML attributes or setters. start animates progress from 0 to targetProgress and redraws on each
 * update. reset jumps to 0 and finish jumps to the target.
 */
package me.garsavio.Pedometer.Widget;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.RelativeLayout;

import me.garsavio.cypedometer.R;

public class PedometerArcView extends RelativeLayout implements CYAnimator {

	private static final int segmentCount = 72;
	/** 内圆弧画笔 */
	private Paint paint;

	private ValueAnimator animator;

	/** 圆弧画笔宽度 */
	private float strokeWidth = 0;

	/** 每个聚合弧之间的角度 */
	private float segmentAngle = 360 / segmentCount;
	/** 每个聚合弧的角度 */
	private float arcSweep = (360 / segmentCount - 1);

	/** 背景环形颜色 */
	private int backgroundColor = 0xffededed;
	/** 步数进度颜色 */
	private int progressColor = 0xfff6654d;

	/** 起点角坐标;0-<#segmentCount#>-1 */
	private int startOffset = 0;
	/** 目标段数,通过setTargetProgress设置时最大不会超过<#segmentCount#> */
	private int targetProgress = 0;

	/** 动画进度 */
	private int progress = 0;

	/** 动画的执行时长 */
	private long duration = 1500l;

	public PedometerArcView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// initPaint must run first, because initAttributes sets the stroke width on the paint and
		// uses the 15 dip default as its fallback.
		initPaint();
		initAttributes(context, attrs, defStyle);
	}

	public PedometerArcView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public PedometerArcView(Context context) {
		super(context);
		initPaint();
	}

	private void initAttributes(Context context, AttributeSet attrs, int defStyle) {
		TypedArray typedArray = context.obtainStyledAttributes(attrs,
				R.styleable.PedometerArcView, defStyle, 0);
		// Attributes are read by position 0 to 4 in the styleable; the fallback stroke width is
		// cast to int, dropping any fraction left by the dip conversion.
		strokeWidth = typedArray.getDimensionPixelSize(0, (int) strokeWidth);
		paint.setStrokeWidth(strokeWidth);
		backgroundColor = typedArray.getColor(1, backgroundColor);
		progressColor = typedArray.getColor(2, progressColor);
		startOffset = typedArray.getInt(3, startOffset);
		targetProgress = typedArray.getInt(4, targetProgress);
		// progress starts equal to the target, so the view shows it before any animation runs.
		progress = targetProgress;
		typedArray.recycle();
	}

	private void setStrokeWidth(float strokeWidth) {
		this.strokeWidth = strokeWidth;
		paint.setStrokeWidth(this.strokeWidth);
		invalidate();
	}

	private void initPaint() {
		// ViewGroup默认不执行onDraw，需要开启
		setWillNotDraw(false);
		strokeWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15,
				getResources().getDisplayMetrics());
		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setStrokeWidth(strokeWidth);
		paint.setStyle(Paint.Style.STROKE);
	}

	private void setBackgroundArcColor(int backgroundColor) {
		this.backgroundColor = backgroundColor;
	}

	private void setProgressColor(int progressColor) {
		this.progressColor = progressColor;
	}

	public final void setStartOffset(int startOffset) {
		this.startOffset = startOffset;
		invalidate();
	}

	public final void setTargetProgress(int targetProgress) {
		// Only values above 72 are clamped; a negative value makes end smaller than start, so no
		// progress segment is drawn.
		if (targetProgress > segmentCount) {
			targetProgress = segmentCount;
		}
		this.targetProgress = targetProgress;
		// The view jumps to the new target at once; start replays it from 0.
		this.progress = targetProgress;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// The oval is inset by half the stroke, so the stroke, centered on the oval's edge, stays
		// inside the view.
		float halfStrokeWidth = strokeWidth / 2;
		float left = halfStrokeWidth;
		float top = halfStrokeWidth;
		float right = getWidth() - halfStrokeWidth;
		float bottom = getHeight() - halfStrokeWidth;
		RectF oval = new RectF(left, top, right, bottom);
		// 画背景
		paint.setColor(backgroundColor);
		// 360 / 72 gives 5 degrees per segment, and each arc sweeps 4, leaving 1 degree gaps;
		// subtracting 90 moves angle 0 from three o'clock to the top.
		for (int n = 0; n < segmentCount; n++) {
			canvas.drawArc(oval, // 扇形区域
					n * segmentAngle - 90, // 起点位置角度
					arcSweep, // 每段弧的角度
					false, paint); // 去掉两边直线，仅绘制弧线
		}
		// 画进度
		int start = startOffset;
		int end = startOffset + progress;
		paint.setColor(progressColor);
		// The modulo wraps past the last segment: startOffset 70 with progress 5 draws segments
		// 70, 71, 0, 1 and 2.
		for (int n = start; n < end; n++) {
			canvas.drawArc(oval, // 扇形区域
					n % segmentCount * segmentAngle - 90, // 起点位置角度
					arcSweep, // 每段弧的角度
					false, paint); // 去掉两边直线，仅绘制弧线
		}
	}

	@SuppressLint("NewApi")
	@Override
	public final void reset() {
		if (Build.VERSION.SDK_INT >= 11 && null != animator) {
			animator.cancel();
		}
		progress = 0;
		invalidate();
	}

	@Override
	public final void finish() {
		progress = targetProgress;
		invalidate();
	}

	@Override
	public final void setDuration(long duration) {
		this.duration = duration;
	}

	@SuppressLint("NewApi")
	@Override
	public final void start() {
		// Below API 11 nothing animates, and progress keeps its current value.
		if (Build.VERSION.SDK_INT >= 11) {
			animator = ValueAnimator.ofInt(0, targetProgress);
			animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
				@Override
				public void onAnimationUpdate(ValueAnimator animation) {
					progress = (Integer) animation.getAnimatedValue();
					invalidate();
				}
			});
			animator.setDuration(duration);
			animator.start();
		}
	}

}

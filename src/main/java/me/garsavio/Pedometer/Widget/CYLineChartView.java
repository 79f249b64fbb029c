/*
 * Draws a filled area chart on a fixed grid and animates it growing from left to right. setPoints
 * takes points in 0 to 1 coordinates, with y measured upward. The next onDraw scales them in place
 * to pixel coordinates inside a 10 px padding. start animates progress, an x value from 0 to 1, up
 * to the last point's x, and on each frame drawCurve fills the area under the points up to that x.
 */
package me.garsavio.Pedometer.Widget;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;

public class CYLineChartView extends View implements CYAnimator {

	public static class Point {
		public float x;
		public float y;

		public Point(float x, float y) {
			this.x = x;
			this.y = y;
		}
	}

	/** 内填充 */
	private static final float padding = 10;
	/** 原点的散列点半径 */
	private float dotRadius = 8;
	protected Paint markerPaint;
	protected Paint minorGridPaint;
	protected Paint gridPaint;
	protected Paint fillPaint;
	protected Paint dotPaint;

	private float viewHeight = 0;
	private float viewWidth = 0;
	private float usableHeight;
	private float usableWidth;

	private ValueAnimator animator;
	private ArrayList<Point> points = new ArrayList<CYLineChartView.Point>();
	private long duration = 1500l;
	/** 依赖points初始化,在points赋值后即确定,表示最大进度，即最后一组值的横坐标 */
	private float endProgress = 1;
	/** 是否需要对points的坐标进行缩放 */
	private boolean pointsDirty = false;

	/**运行动画过程中的值,曲线绘制到的横坐标进度*/
	private float progress = 0;

	public CYLineChartView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initPaints();
	}

	public CYLineChartView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
		initPaints();
	}

	private void initPaints() {
		minorGridPaint = new Paint();
		minorGridPaint.setAntiAlias(true);
		minorGridPaint.setStrokeWidth(1);
		// 显示分割线，最小
		minorGridPaint.setColor(0x99dfdee3);

		gridPaint = new Paint();
		gridPaint.setAntiAlias(true);
		gridPaint.setStrokeWidth(1);
		// 显示分割线，稍微大一点
		gridPaint.setColor(0xeedfdee3);

		fillPaint = new Paint();
		fillPaint.setAntiAlias(true);
		fillPaint.setColor(0xff61c7cd);
		fillPaint.setAlpha(80);

		dotPaint = new Paint();
		dotPaint.setAntiAlias(true);
		dotPaint.setColor(0xffff0000);

	}

	public CYLineChartView(Context context) {
		super(context);
		initPaints();
	}

	public final void setPoints(ArrayList<Point> values) {
		if (null != values) {
			// The caller's list and Point objects are kept as they are, and scalePoints later
			// overwrites their x and y in place; endProgress is read now, while x is still in 0 to
			// 1.
			points = values;
			pointsDirty = true;
			if (points.size() == 0) {
				endProgress = 0;
			} else {
				endProgress = points.get(points.size() - 1).x;
			}
		}
	}

	/** 在onDraw中绘制之前调用 */
	private void scalePoints() {
		// Runs once after each setPoints, using the size read in this draw; a later size change
		// leaves the points at the earlier scale.
		if (null != points && !points.isEmpty() && pointsDirty) {
			ArrayList<Point> newPoints = new ArrayList<CYLineChartView.Point>();
			for (Point item : points) {
				// 根据x坐标在内填充的可用空间内计算实际位置
				item.x = scaleX(item.x);
				// 根据y坐标在内填充的可用空间内计算实际位置
				item.y = scaleY(item.y);
				newPoints.add(item);
			}
			points = newPoints;
			pointsDirty = false;
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		viewHeight = getHeight();
		viewWidth = getWidth();
		usableHeight = viewHeight - 2 * padding;
		usableWidth = viewWidth - 2 * padding;
		scalePoints();
		drawGrid(canvas);
		if (null != points && !points.isEmpty()) {
			drawCurve(canvas);
		} else {
			drawStartDot(canvas);
		}
	}

	private float scaleX(float originalX) {
		// Maps 0 to the left padding and 1 to the right one: width 220 gives usable width 200, so
		// x 0.5 lands at 110.
		return usableWidth * originalX + padding;
	}

	private float scaleY(float orignialY) {
		// y is flipped because canvas y grows downward: height 220 puts y 0 at 210 and y 1 at 10.
		return usableHeight * (1 - orignialY) + padding;
	}

	private void drawGrid(Canvas canvas) {
		final float leftX = scaleX(0);
		final float rightX = scaleX(1);
		float ratioY = 0;
		for (int y = 0; y <= 3; y++) {
			float perY = scaleY(ratioY);
			canvas.drawLine(leftX, perY, rightX, perY, gridPaint);
			ratioY += 1 / 3f;
		}

		final float topY = scaleY(0);
		final float bottomY = scaleY(1);
		float ratioX = 0;
		// Draws 25 vertical lines, one per 1/24 of the width; every third line, counting from 0 to
		// 24, uses the stronger gridPaint, giving 9 major lines.
		for (int x = 0; x <= 24; x++) {
			float perX = scaleX(ratioX);
			if (x % 3 == 0) {
				canvas.drawLine(perX, topY, perX, bottomY, gridPaint);
			} else {
				canvas.drawLine(perX, topY, perX, bottomY, minorGridPaint);
			}
			ratioX += 1 / 24f;
		}
	}

	private void drawCurve(Canvas canvas) {
		Path path = new Path();
		float bottomY = scaleY(0);
		// Math.min with spaceY keeps the fill line at least 4 px above the baseline, even for
		// points lying lower.
		float spaceY = bottomY - 4;
		path.moveTo(scaleX(0), bottomY);
		Point lastPoint = null;
		boolean isLastPoint = true;
		float coordX = scaleX(progress);
		for (Point point : points) {
			if (point.x <= coordX) {
				// 点在指定范围之内
				path.lineTo(point.x, Math.min(point.y, spaceY));
				lastPoint = point;
			} else if (null == lastPoint) {
				// When even the first point lies beyond the progress x, nothing is drawn.
				break;
			} else {
				// 点在指定范围之外
				float percent = (coordX - lastPoint.x) / (point.x - lastPoint.x);
				float coordY = lastPoint.y + percent * (point.y - lastPoint.y);
				path.lineTo(coordX, Math.min(coordY, spaceY));
				isLastPoint = false;
				lastPoint = new Point(coordX, coordY);
				break;
			}
		}
		// lastPoint 将会是指定范围内的最后一个点或者是指定范围的结束点
		if (null != lastPoint) {
			// Drops to the baseline and closes back to the start, so the path outlines the area
			// under the curve.
			path.lineTo(lastPoint.x, bottomY);
			path.close();
			canvas.drawPath(path, fillPaint);

			// The dot is drawn only when no point lay beyond the progress x, that is, when the
			// whole curve is shown.
			if(isLastPoint) {
				// 所有点都已绘制，在最后一个点处画圆点
				canvas.drawCircle(lastPoint.x, lastPoint.y - 2, dotRadius, dotPaint);
			}
		}
	}

	private void drawStartDot(Canvas canvas) {
		float zeroX = scaleX(0);
		float zeroY = scaleY(0);
		canvas.drawCircle(zeroX, zeroY, dotRadius, dotPaint);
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
		progress = 1;
		invalidate();
	}

	@Override
	public final void setDuration(long eTADuration) {
		this.duration = eTADuration;
	}

	@SuppressLint("NewApi")
	@Override
	public final void start() {
		if(Build.VERSION.SDK_INT >= 11) {
			progress = endProgress;
			// Animates up to the last point's x, not to 1, so the run stops where the data ends.
			animator = ValueAnimator.ofFloat(0, progress);
			animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
				@Override
				public void onAnimationUpdate(ValueAnimator animation) {
					progress = (Float) animation.getAnimatedValue();
					invalidate();
				}
			});
			animator.setDuration(duration);
			animator.start();
		}
	}

}

/*
 * Draws a titled bar chart of labeled values, one bar per entry, with each value shown as minutes.
 * setData stores the list and records its largest value. onDraw scales every bar against the
 * larger of that value and maxValue, then draws the title centered at the top, each bar with its
 * formatted value near its top edge, and each label under its bar. Like setData, setTitle does not
 * request a redraw.
 */
package me.garsavio.Assistant.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ViewGroup;

import java.util.List;

import me.garsavio.Assistant.utils.ResUtils;
import me.garsavio.Assistant.utils.SportTargetCalculateUtils;
import me.garsavio.cypedometer.R;

public class SportLengthView extends ViewGroup {

	private static final boolean DEBUG = false;

	/**
	 * One entry: label is drawn under the bar, and value sets the bar height and is printed as a
	 * duration.
	 */
	public static class KV {
		public KV (String label, int num) {
			this.label = label;
			this.value = num;
		}

		private String label;
		private int value;
	}

	private int titleSize;
	private int textSize;
	private int titleTopMargin;
	private int gapWidth;// 竖图之间左右间距
	private int bottomBannerHeight;
	private int scaleTopMargin;
	private int maxValueZoneHeight;
	private int maxValueMarginTop;

	private int leftMargin;// 柱图距屏幕左侧间距

	private int rightMargin;// 柱图距屏幕右侧间距

	private String title;

	/**
	 * A lower bound for the scale: the chart uses whichever is larger, this or maxSeen. It stays 0
	 * unless setMaxValue is called.
	 */
	private int maxValue;

	/**
	 * Largest value in the current data, written by setData. Integer.MIN_VALUE means no data has
	 * been set yet.
	 */
	private int maxSeen;
	private int maxIndex;

	private List<KV> data;

	private Paint textPaint;

	private Paint	barPaint;
	private float	strokeWidth;
	private float   unusedScale;
	private float   unusedRatio;

	/**
	 * All three constructors set the same defaults before init. init reads resources, so it must
	 * run after super.
	 */
	public SportLengthView (Context context) {
		super(context);
		maxValue = 0;
		maxSeen = Integer.MIN_VALUE;
		maxIndex = 0;
		title = "标题";
		strokeWidth = 0;
		unusedRatio = 4;
		unusedScale = 5;
		init();
	}

	public SportLengthView (Context context, AttributeSet attrs) {
		super(context, attrs);
		maxValue = 0;
		maxSeen = Integer.MIN_VALUE;
		maxIndex = 0;
		title = "标题";
		strokeWidth = 0;
		unusedRatio = 4;
		unusedScale = 5;
		init();
	}

	public SportLengthView (Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		maxValue = 0;
		maxSeen = Integer.MIN_VALUE;
		maxIndex = 0;
		title = "标题";
		strokeWidth = 0;
		unusedRatio = 4;
		unusedScale = 5;
		init();
	}

	private void init() {
		setWillNotDraw(false);

		// 1 dp in pixels, which is also the smallest bar height.
		strokeWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, this.getResources()
				.getDisplayMetrics());
		barPaint = new Paint();
		barPaint.setAntiAlias(true);
		barPaint.setStrokeWidth(strokeWidth);
		barPaint.setStyle(Paint.Style.FILL);

		textPaint = new Paint();
		textPaint.setColor(0xFFFFFFFF);
		textPaint.setStyle(Paint.Style.FILL);

		titleTopMargin = ResUtils.dpToPx(getContext(), 11);
		leftMargin = (int) getResources().getDimension(R.dimen.assistant_histogram_left_margin);
		rightMargin = (int) getResources().getDimension(R.dimen.assistant_histogram_right_margin);
		titleSize = (int) getResources().getDimension(R.dimen.assistant_histogram_title_size);
		textSize = (int) getResources().getDimension(R.dimen.assistant_histogram_text_size);
		gapWidth = (int) getResources().getDimension(R.dimen.assistant_sport_length_gap_width);
		bottomBannerHeight = (int) getResources().getDimension(R.dimen.assistant_histogram_bootom_banner_height);
		scaleTopMargin = (int) getResources().getDimension(R.dimen.assistant_scale_top_margin);
		maxValueZoneHeight = (int) getResources().getDimension(R.dimen.assistant_max_value_zone_height);
		maxValueMarginTop = (int) getResources().getDimension(R.dimen.assistant_max_value_margin_top);

	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		float baseline;

		Rect bounds = new Rect();
		textPaint.setTextSize(titleSize);
		textPaint.getTextBounds(String.valueOf(title), 0, title.length(), bounds);
		float textWidth = textPaint.measureText(String.valueOf(title));
		float textHeight = bounds.height();
		textPaint.getFontMetrics();
		// The title baseline sits its ink height below the top margin, so the title's top lands at
		// about titleTopMargin.
		baseline = textHeight + titleTopMargin;
		textPaint.setColor(getResources().getColor(R.color.color_323232));
		canvas.drawText(title, (getWidth() - textWidth) / 2, baseline, textPaint);

		if (data == null || data.size() == 0) {
			return;
		}

		// Bar width is the room left after both margins and the n-1 gaps, split evenly with
		// integer division. For example, a 1000 px view with 40 px margins, 3 bars and 20 px gaps
		// gives (1000 - 120) / 3 = 293 px.
		int width = (getWidth() - (this.leftMargin + this.rightMargin + (data.size() - 1) * gapWidth))
				/ data.size();

		textPaint.setTextSize(textSize);
		textPaint.setColor(0xB2FFFFFF);
		Paint.FontMetrics textfontMetrics = textPaint.getFontMetrics();
		// From here on, baseline holds the full line height of the small text. It serves both as a
		// minimum bar height and as the offset for the label row.
		baseline = textfontMetrics.bottom - textfontMetrics.top;

		// bottom is the top edge of the plot area, below the title and the max-value zone. Bars
		// stand on getHeight() minus the bottom banner.
		float bottom = textHeight + titleTopMargin + maxValueZoneHeight;
		float height = getHeight() - (float) (bottomBannerHeight) - bottom;

		// When maxValue is 0 and all values are zero or negative, myMax is not positive and every
		// bar falls back to the minimum height.
		int myMax = (this.maxValue > this.maxSeen) ? this.maxValue : maxSeen;

		canvas.save();
		canvas.translate(leftMargin, 0);
		for (int i = 0; i < data.size(); ++i) {
			// Heights are proportional: value 30 with max 120 in a 400 px area gives 100 px.
			float myHeight = myMax > 0 ? data.get(i).value * height / myMax : 0;
			if (myHeight < this.strokeWidth) {
				myHeight = this.strokeWidth;
			}
			float myLeft = (width + gapWidth) * i;
			float myTop = bottom + height;

			// The value text is drawn inside the bar top, so a bar shorter than one text line is
			// raised to 1.4 lines to hold it.
			if (myHeight < baseline) {
				myHeight = (float) (baseline * 1.4);
			}

			// Only the first bar is blue; all others are red.
			if (i == 0) {
				this.barPaint.setColor(getResources().getColor(R.color.assistant_home_blue));
			} else {
				this.barPaint.setColor(getResources().getColor(R.color.assistant_home_red));
			}

			canvas.drawRect(myLeft, myTop - myHeight, myLeft + width, myTop, barPaint);
			Paint paint = new Paint();
			paint.setTextSize(textSize);
			paint.setColor(this.getResources().getColor(
					me.garsavio.base.R.color.bV));
			Paint.FontMetrics fontMetrics2 = paint.getFontMetrics();
			float textHeigh = fontMetrics2.bottom - fontMetrics2.top;
			float textW1 = paint.measureText(String.valueOf(data.get(i).value));

			// The horizontal offset is two fifths of the space left beside the raw number's text
			// width, not the formatted string's width.
			float move = (width - textW1) / 5 * 2;
			String unit = "";
			// Same rules as formatMinutes: 0 or less gives "0", 45 gives "45m", 60 gives "1h" and
			// 125 gives "2h5m".
			if (data.get(i).value <= 0) {
				unit = "0";
			} else if (data.get(i).value < 60) {
				unit = data.get(i).value + "m";
			} else if (data.get(i).value == 60) {
				unit = "1h";
			} else {
				int hh = data.get(i).value / 60;
				int mm = data.get(i).value % 60;
				unit = String.valueOf(hh) + "h" + String.valueOf(mm) + "m";
			}

			// The baseline is one text line below the bar top, which places the value just inside
			// the bar.
			canvas.drawText(unit, myLeft + move, myTop - myHeight + textHeigh,
					paint);
			textPaint.setTextSize(textSize);
			textPaint.setColor(getResources().getColor(R.color.color_323232));

			float textW = textPaint.measureText(data.get(i).label);

			// Labels are centered under their bar, one text line plus scaleTopMargin below the bar
			// bottom.
			canvas.drawText(data.get(i).label, myLeft + width / 2.0F - textW / 2, myTop + scaleTopMargin + baseline,
					textPaint);
		}
		canvas.restore();

	}

	/**
	 * 将分钟转化成h+m格式
	 * 
	 * @param min
	 *            单位：分钟
	 * @return xxhxxm格式
	 */
	private static String formatMinutes(int min) {
		// Minutes past the hour are not zero-padded, so 61 gives "1h1m".
		String unit = "";
		if (min <= 0) {
			unit = "0";
		} else if (min < 60) {
			unit = min + "m";
		} else if (min == 60) {
			unit = "1h";
		} else {
			int hh = min / 60;
			int mm = min % 60;
			unit = String.valueOf(hh) + "h" + String.valueOf(mm) + "m";
		}
		return unit;
	}

	public final void setTitle(String title) {
		this.title = title;
	}

	private String formatMaxValue() {
		String valueString;
		// Values of 1000 and up are shown in thousands with a k suffix; for example, 2500 passes
		// 2.5 to formatOptionalDecimal. Smaller values print as they are.
		if (maxValue >= 1000) {
			valueString = SportTargetCalculateUtils.formatOptionalDecimal(Double.valueOf(maxValue / 1000.0)) + "k";
		} else {
			valueString = String.valueOf(maxValue);
		}
		return valueString;
	}

	private void setMaxValue(int value) {
		this.maxValue = value;
	}

	/**
	 * data must not be null. The scale is the largest value of this data. No redraw is requested
	 * here.
	 */
	public final void setData(List<KV> data) {
		this.data = data;
		this.maxSeen = Integer.MIN_VALUE;
		// Strict greater-than keeps the first index on ties. An empty list leaves maxSeen at
		// Integer.MIN_VALUE, which onDraw never uses because it returns early.
		for (int i = 0; i < data.size(); ++i) {
			if (data.get(i).value > this.maxSeen) {
				this.maxSeen = data.get(i).value;
				this.maxIndex = i;
			}
		}
	}

}

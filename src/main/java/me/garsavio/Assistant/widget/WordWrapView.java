/*
 * Lays out children in wrapped rows, each row centered horizontally. onMeasure gives every child
 * fixed padding, measures it unconstrained and counts the rows the widths need. onLayout walks the
 * children with the same width rule and places each row once it knows where that row ends. Both
 * passes count ITEM_GAP before the first child of a row and after each child.
 */
package me.garsavio.Assistant.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class WordWrapView extends ViewGroup {

	private static boolean DEBUG = false;
	private static final String TAG = "WordWrapView";
	private static final int PADDING_LEFT = 20;
	private static final int PADDING_TOP = 20;
	private static final int PADDING_RIGHT = 26;
	private static final int ITEM_GAP = 32;
	private static final int LINE_GAP = 20;

	public WordWrapView (Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public WordWrapView (Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public WordWrapView (Context context) {
		super(context);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int childCount = getChildCount();
		int maxWidth = r - l;
		// The running row width starts with the left gap; each child adds its width plus one more
		// gap.
		int currentLineWidth = 0 + ITEM_GAP;
		int top = 0;
		int rowChangeBeginIndex = 0;
		int rowChangeEndIndex = 0;
		for (int i = 0; i < childCount; i++) {
			if (DEBUG) {
				StringBuilder sb = new StringBuilder();
				sb.append("本次有").append(childCount).append("个子view");
			}
			View childView = getChildAt(i);

			int measuredWidth = childView.getMeasuredWidth();
			int measuredHeigth = childView.getMeasuredHeight();
			currentLineWidth += measuredWidth + ITEM_GAP;

			// The current child overflows, so children rowChangeBeginIndex to i-1 form a full row
			// and the start x centers them. For example, with width 400 and two 150 px children,
			// 396 is used, so they start at (400-396)/2+32 = 34 and occupy 34..184 and 216..366.
			if (currentLineWidth > maxWidth) {
				currentLineWidth = (maxWidth - (currentLineWidth - measuredWidth - ITEM_GAP)) / 2 + ITEM_GAP;
				rowChangeEndIndex = i;
				for (int j = rowChangeBeginIndex; j < rowChangeEndIndex; j++) {
					if (DEBUG) {
						StringBuilder sb = new StringBuilder();
						sb.append("换行绘制view--->rowChangeBeginIndex : ").append(rowChangeBeginIndex)
								.append(" , rowChangeEndIndex : ").append(rowChangeEndIndex);
					}
					View child = getChildAt(j);
					int measuredWidth2 = child.getMeasuredWidth();
					int measuredHeigth2 = child.getMeasuredHeight();
					// PADDING_TOP and LINE_GAP are both 20, so the bottom is top plus the measured
					// height.
					child.layout(currentLineWidth, top, currentLineWidth + measuredWidth2, top + measuredHeigth2
							+ PADDING_TOP - LINE_GAP);
					currentLineWidth = currentLineWidth + measuredWidth2 + ITEM_GAP;
				}
				// The next row goes below by the overflowing child's height plus LINE_GAP.
				top = top + measuredHeigth + LINE_GAP;
				// 当前行宽要保留右边view的行宽，保证在下一行能放下这个view
				currentLineWidth = measuredWidth + ITEM_GAP + ITEM_GAP;
				rowChangeBeginIndex = i;
			}
			// The last child closes the remaining row. In the example above, a third 150 px child
			// leaves 214 used, so it starts at (400-214)/2+32 = 125.
			if (i == childCount - 1) {
				currentLineWidth = (maxWidth - currentLineWidth) / 2 + ITEM_GAP;
				for (int j = rowChangeBeginIndex; j <= i; j++) {
					View child = getChildAt(j);
					int measuredWidth2 = child.getMeasuredWidth();
					int measuredHeigth2 = child.getMeasuredHeight();
					child.layout(currentLineWidth, top, currentLineWidth + measuredWidth2, top + measuredHeigth2
							+ PADDING_TOP - LINE_GAP);
					currentLineWidth = currentLineWidth + measuredWidth2 + ITEM_GAP;
				}
			}
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int maxWidth = MeasureSpec.getSize(widthMeasureSpec); // 最大行宽
		int lineCount = 1; // 当前行数
		int height = 0; // 视图总高度
		int lineWidth = 0; // 当前行宽
		int childCount = getChildCount();
		for (int i = 0; i < childCount; i++) {
			View childView = getChildAt(i);
			// Padding is set on every measure and replaces whatever padding the child had.
			childView.setPadding(PADDING_LEFT, PADDING_TOP, PADDING_RIGHT, PADDING_TOP);
			// 0, 0 are UNSPECIFIED specs, so each child takes its natural size regardless of this
			// view's width.
			childView.measure(0, 0);
			int measuredWidth = childView.getMeasuredWidth();
			int measuredHeigth = childView.getMeasuredHeight();
			// 左右间隙各加ITEM_GAP
			if (i == 0) {
				// 每个view左右都和屏幕有空间，左右间隙各加ITEM_GAP
				lineWidth = measuredWidth + ITEM_GAP + ITEM_GAP;
			} else {
				lineWidth = lineWidth + measuredWidth + ITEM_GAP;
			}

			// A wrap starts the next row with this child and both side gaps.
			if (lineWidth > maxWidth) {
				lineWidth = measuredWidth + ITEM_GAP + ITEM_GAP;
				lineCount++;
			}
			// Height is the last measured child's height plus PADDING_TOP, times the row count;
			// with no children it is 0.
			height = (measuredHeigth + PADDING_TOP) * lineCount;
		}
		// Width is the spec size, whatever the mode.
		setMeasuredDimension(maxWidth, height);
	}

}

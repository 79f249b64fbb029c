/*
 * Shows an integer in a TextSwitcher and can count it up from 0. setNumber stores the target and
 * shows it at once. start animates integers from 0 to that target and sets the text on each
 * update. reset shows 0 and finish shows the target again. The switcher is its own factory, so
 * each child view comes from makeView.
 */
package me.garsavio.Pedometer.Widget;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import me.garsavio.cypedometer.R;

public class CYNumberSwitcher extends TextSwitcher implements ViewSwitcher.ViewFactory, CYAnimator {

	private ValueAnimator animator;

	private int number;

	private long duration = 1500l;

	public CYNumberSwitcher(Context context) {
		super(context);
		initFactory();
	}

	public CYNumberSwitcher(Context context, AttributeSet attrs) {
		super(context, attrs);
		initFactory();
	}

	private void initFactory() {
		this.setFactory(this);
	}

	/** 每次修改最终展示数值 */
	public final void setNumber(int number) {
		this.number = number;
		setText(String.valueOf(this.number));
	}

	@Override
	public final void reset() {
		if (Build.VERSION.SDK_INT >= 11 && null != animator) {
			animator.cancel();
		}
		setText("0");
	}

	@Override
	public final void finish() {
		setText(String.valueOf(number));
	}

	@Override
	public final void setDuration(long eTADuration) {
		duration = eTADuration;
	}

	@SuppressLint("NewApi")
	@Override
	public final void start() {
		if(Build.VERSION.SDK_INT  >= 11) {
			animator = ValueAnimator.ofInt(0, number);
			animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
				@Override
				public void onAnimationUpdate(ValueAnimator animation) {
					// Each animated value goes through setText, so the switcher changes to its
					// other child view on every update.
					setText(String.valueOf((Integer) animation.getAnimatedValue()));
				}
			});
			animator.setDuration(duration);
			animator.start();
		} else {
			// Without ValueAnimator below API 11, the target is shown at once.
			finish();
		}
	}

	@Override
	public View makeView() {
		TextView t = new TextView(getContext());
		t.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 34);
		t.setTextColor(getResources().getColor(R.color.text_black_dau));
		t.setGravity(Gravity.CENTER);
		return t;
	}

}

/*
 * Binds ActionBarController's action-bar views by overriding GeneralProcessor's bindViewsInternal
 * hook. Each line looks up one id in the root layout through getView, passing the field's current
 * value as the third argument, and stores the cast result back into the matching protected field.
 * The ids must stay equal to the @ViewBinding ids declared on those fields. The processor lives in
 * the same package, which is what lets it write those protected fields directly.
 */
package me.garsavio.Pedometer.Controler;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import me.garsavio.Pedometer.Widget.PortraitImageView;
import me.garsavio.base.R;
import me.garsavio.g7anno.processor.GeneralProcessor;

public class ActionBarController$$Processor<T extends ActionBarController> extends GeneralProcessor {

	@Override
	protected void bindViewsInternal(Object target, View rootView) {
		// Throws ClassCastException if target is not an ActionBarController or a subclass.
		final ActionBarController host = (ActionBarController) target;
		// Here R is me.garsavio.base.R, so only the title id is unqualified. App-module ids must be
		// written with the full me.garsavio.cypedometer.R prefix.
		host.mTitle = (TextView) getView(rootView, R.id.i, host.mTitle);
		// If a layout id changes, update both this line and the matching @ViewBinding annotation,
		// otherwise the field is bound to a different view.
		host.mIvBackButton = (ImageView) getView(rootView, me.garsavio.cypedometer.R.id.bar_iv_back_button, host.mIvBackButton);
		host.mPivRight = (PortraitImageView) getView(rootView, me.garsavio.cypedometer.R.id.actionbar_piv_right, host.mPivRight);
		host.mBRight = (TextView) getView(rootView, me.garsavio.cypedometer.R.id.actionbar_b_right, host.mBRight);
		host.mIVLeft = (ImageView) getView(rootView, me.garsavio.cypedometer.R.id.actionbar_iv_left, host.mIVLeft);
		host.mIVLeft2 = (ImageView) getView(rootView, me.garsavio.cypedometer.R.id.actionbar_iv_left2, host.mIVLeft2);
		host.mIVLeft3 = (ImageView) getView(rootView, me.garsavio.cypedometer.R.id.actionbar_iv_left3, host.mIVLeft3);
		// mVBadge is declared as a plain View, so no cast is needed.
		host.mVBadge = getView(rootView, me.garsavio.cypedometer.R.id.actionbar_v_badge, host.mVBadge);
	}

	/**
	 * Performs the same eight assignments as bindViewsInternal, typed on T instead of casting.
	 * When a bound field is added, both lists need the same new line.
	 */
	private void bindTargetViews(final T target, View rootView) {
		target.mTitle = (TextView) getView(rootView, R.id.i, target.mTitle);
		target.mIvBackButton = (ImageView) getView(rootView, me.garsavio.cypedometer.R.id.bar_iv_back_button, target.mIvBackButton);
		target.mPivRight = (PortraitImageView) getView(rootView, me.garsavio.cypedometer.R.id.actionbar_piv_right, target.mPivRight);
		target.mBRight = (TextView) getView(rootView, me.garsavio.cypedometer.R.id.actionbar_b_right, target.mBRight);
		target.mIVLeft = (ImageView) getView(rootView, me.garsavio.cypedometer.R.id.actionbar_iv_left, target.mIVLeft);
		target.mIVLeft2 = (ImageView) getView(rootView, me.garsavio.cypedometer.R.id.actionbar_iv_left2, target.mIVLeft2);
		target.mIVLeft3 = (ImageView) getView(rootView, me.garsavio.cypedometer.R.id.actionbar_iv_left3, target.mIVLeft3);
		target.mVBadge = getView(rootView, me.garsavio.cypedometer.R.id.actionbar_v_badge, target.mVBadge);
	}
}

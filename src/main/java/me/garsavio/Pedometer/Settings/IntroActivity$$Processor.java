/*
 * Supplies the intro screen's layout id, binds its four view fields by id, wires the start view's
 * click to gotoNextActivity, and reads the first-launch flag from the intent extras. The click
 * wiring looks the start view up by its id name, and if none is found no listener is attached.
 * Extras parsing keeps the field's current value when the key is missing or the Bundle is null, so
 * mFirstLaunch then stays at its initializer, true.
 */
package me.garsavio.Pedometer.Settings;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import me.garsavio.cypedometer.R;
import me.garsavio.g7anno.processor.ActivityProcessor;

public class IntroActivity$$Processor<T extends IntroActivity>
  extends ActivityProcessor
{
  @Override
  protected void bindViewsInternal(final Activity activity)
  {
    // Declared final so the anonymous click listener below can capture it.
    final IntroActivity introActivity = (IntroActivity)activity;
    View startView = getView(introActivity, "intro_iv_start", null);
    if (startView != null)
      startView.setOnClickListener(new View.OnClickListener()
      {
        @Override
        public void onClick(View view)
        {
          NBSEventTrace.onClickEvent(view);
          // Delegates to the activity, so the start view's behaviour lives in gotoNextActivity
          // rather than here.
          introActivity.gotoNextActivity(view);
        }
      });
    introActivity.mVPContent = ((ViewPager)getView(introActivity, R.id.intro_vp_content, introActivity.mVPContent));
    introActivity.mIVStart = getView(introActivity, R.id.intro_iv_start, introActivity.mIVStart);
    introActivity.mCBDownload = ((CheckBox)getView(introActivity, R.id.intro_cb_download, introActivity.mCBDownload));
    introActivity.mLLDots = ((LinearLayout)getView(introActivity, R.id.intro_ll_dots, introActivity.mLLDots));
  }

  @Override
  protected int layoutResource(Activity activity, Context context)
  {
    return R.layout.activity_intro;
  }

  @Override
  protected void parseExtrasInternal(Activity activity, Bundle extras)
  {
    IntroActivity introActivity = (IntroActivity)activity;
    if (extras != null)
      introActivity.mFirstLaunch = extras.getBoolean("k1", introActivity.mFirstLaunch);
  }

  private static int getLayoutResource()
  {
    return R.layout.activity_intro;
  }

  private void bindViews(final T target)
  {
    View startView = getView(target, "intro_iv_start", null);
    if (startView != null)
      startView.setOnClickListener(new View.OnClickListener()
      {
        @Override
        public void onClick(View view)
        {
          NBSEventTrace.onClickEvent(view);
          target.gotoNextActivity(view);
        }
      });
    target.mVPContent = ((ViewPager)getView(target, R.id.intro_vp_content, target.mVPContent));
    target.mIVStart = getView(target, R.id.intro_iv_start, target.mIVStart);
    target.mCBDownload = ((CheckBox)getView(target, R.id.intro_cb_download, target.mCBDownload));
    target.mLLDots = ((LinearLayout)getView(target, R.id.intro_ll_dots, target.mLLDots));
  }

  /**
   * Static counterpart of parseExtrasInternal that takes the activity directly and applies the
   * same k1 rule.
   */
  private static void parseExtras(IntroActivity target, Bundle extras)
  {
    if (extras != null)
      target.mFirstLaunch = extras.getBoolean("k1", target.mFirstLaunch);
  }
}

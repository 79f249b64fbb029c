/*
 * Supplies the about screen's layout id and fills the four view fields of an AboutActivity by
 * resource id through the inherited getView, each call also receiving that field's current value.
 * bindViewsInternal and layoutResource are the overrides; getLayoutResource and bindViews repeat
 * the same id and assignments in static or generic form.
 */
package me.garsavio.Pedometer.Settings;

import android.app.Activity;
import android.content.Context;
import android.widget.TextView;

import me.garsavio.Pedometer.wxapi.VersionView;
import me.garsavio.cypedometer.R;
import me.garsavio.g7anno.processor.ActivityProcessor;

public class AboutActivity$$Processor<T extends AboutActivity>
  extends ActivityProcessor
{
  @Override
  protected void bindViewsInternal(Activity activity)
  {
    // The cast assumes the base class passes an AboutActivity; any other activity type throws
    // ClassCastException here.
    AboutActivity aboutActivity = (AboutActivity)activity;
    aboutActivity.mIvVersion = ((VersionView)getView(aboutActivity, R.id.about_tv_version, aboutActivity.mIvVersion));
    aboutActivity.mTvWebsite = ((TextView)getView(aboutActivity, R.id.about_tv_official_website, aboutActivity.mTvWebsite));
    aboutActivity.mTvVendor = ((TextView)getView(aboutActivity, R.id.about_tv_vendor, aboutActivity.mTvVendor));
    aboutActivity.mTvCopyRight = ((TextView)getView(aboutActivity, R.id.about_tv_copy_right, aboutActivity.mTvCopyRight));
  }

  @Override
  protected int layoutResource(Activity activity, Context context)
  {
    return R.layout.activity_about;
  }

  private static int getLayoutResource()
  {
    return R.layout.activity_about;
  }

  private void bindViews(T target)
  {
    target.mIvVersion = ((VersionView)getView(target, R.id.about_tv_version, target.mIvVersion));
    target.mTvWebsite = ((TextView)getView(target, R.id.about_tv_official_website, target.mTvWebsite));
    target.mTvVendor = ((TextView)getView(target, R.id.about_tv_vendor, target.mTvVendor));
    target.mTvCopyRight = ((TextView)getView(target, R.id.about_tv_copy_right, target.mTvCopyRight));
  }
}

/*
 * Supplies the medal screen's layout resource to the activity processor base; layoutResource
 * ignores host and context and always returns activity_my_medal.
 */
package me.garsavio.Pedometer.medal;

import android.app.Activity;
import android.content.Context;

import me.garsavio.cypedometer.R;
import me.garsavio.g7anno.processor.ActivityProcessor;

public class MyMedalActivity$$Processor<T extends MyMedalActivity> extends ActivityProcessor
{
  @Override
  protected int layoutResource(Activity host, Context context)
  {
    return getLayoutId();
  }
  
  private static int getLayoutId()
  {
    return R.layout.activity_my_medal;
  }
}

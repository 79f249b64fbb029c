/*
 * Connects a SleepTimeSettingActivity to its layout by resource name instead of by a compiled id.
 * layoutResource looks up the "view_sleep_set_time" layout in the context's package.
 * bindViewsInternal then fills the two time labels and their two containers through getView,
 * passing each field's current value along.
 */
package me.garsavio.Assistant.activity;

import android.app.Activity;
import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import me.garsavio.g7anno.processor.ActivityProcessor;

public class SleepTimeSettingActivity$$Processor<T extends SleepTimeSettingActivity> extends ActivityProcessor {
    @Override protected void bindViewsInternal(Activity activity) {
        SleepTimeSettingActivity target = (SleepTimeSettingActivity) activity;

        target.mStartSleepTime = (TextView) getView(target, "start_sleep_time", target.mStartSleepTime);
        target.mEndSleepTime = (TextView) getView(target, "end_sleep_time", target.mEndSleepTime);
        target.mStartSleepTimeContainer = (LinearLayout) getView(target, "start_sleep_time_container", target.mStartSleepTimeContainer);
        target.mEndSleepTimeContainer = (LinearLayout) getView(target, "end_sleep_time_container", target.mEndSleepTimeContainer);
    }

    @Override protected int layoutResource(Activity activity, Context context) {
        SleepTimeSettingActivity target = (SleepTimeSettingActivity) activity;

        // getIdentifier returns 0 when the package has no layout with that name.
        return target.getResources().getIdentifier("view_sleep_set_time", "layout", context.getPackageName());
    }

    /**
     * Repeats the lookup in layoutResource as a static helper.
     */
    private static int getLayoutId(SleepTimeSettingActivity target, Context context) {
        return target.getResources().getIdentifier("view_sleep_set_time", "layout", context.getPackageName());
    }

    /**
     * Performs the same four lookups as bindViewsInternal, but on an already typed target.
     */
    private void bindViews(T target) {
        target.mStartSleepTime = (TextView) getView(target, "start_sleep_time", target.mStartSleepTime);
        target.mEndSleepTime = (TextView) getView(target, "end_sleep_time", target.mEndSleepTime);
        target.mStartSleepTimeContainer = (LinearLayout) getView(target, "start_sleep_time_container", target.mStartSleepTimeContainer);
        target.mEndSleepTimeContainer = (LinearLayout) getView(target, "end_sleep_time_container", target.mEndSleepTimeContainer);
    }
}

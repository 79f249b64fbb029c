/*
 * Gives the ActivityProcessor base the activity_feedback_selection layout for
 * FeedbackSelectionActivity, the same layout its ContentView annotation names; layoutId returns
 * that value too.
 */
package me.garsavio.Pedometer.Feedback;

import android.app.Activity;
import android.content.Context;

import me.garsavio.g7anno.processor.ActivityProcessor;

public class FeedbackSelectionActivity$$Processor<T extends FeedbackSelectionActivity>
    extends ActivityProcessor
{
    @Override
    protected int layoutResource(Activity activity, Context context)
    {
        return me.garsavio.cypedometer.R.layout.activity_feedback_selection;
    }
    
    private static int layoutId()
    {
        return me.garsavio.cypedometer.R.layout.activity_feedback_selection;
    }
}

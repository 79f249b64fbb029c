/*
 * Binds FeedbackViewHolder's title: getView receives the row root, the feedback_tv_title id and
 * the field's current value, and the result is cast to TextView.
 */
package me.garsavio.Pedometer.Feedback;

import android.view.View;
import android.widget.TextView;

import me.garsavio.g7anno.processor.GeneralProcessor;

public class FeedbackSelectionActivity$FeedbackViewHolder$$Processor<T extends FeedbackSelectionActivity.FeedbackViewHolder>
    extends GeneralProcessor
{
    @Override
    protected void bindViewsInternal(Object holder, View rootview)
    {
        bindViews((T)holder, rootview);
    }
    
    private void bindViews(T holder, View root)
    {
        holder.mTVTitle = (TextView)getView(root, me.garsavio.cypedometer.R.id.feedback_tv_title, holder.mTVTitle);
    }
}

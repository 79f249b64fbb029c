/*
 * Fills a medal row holder's five view fields by id from the row layout: the medal image, the
 * content and date text, and two divider views. Each lookup is required, so binding fails at once
 * if the layout lacks an id or has the wrong view type; the dividers need only View, so they skip
 * the cast. unbind nulls all five so the holder stops referencing the views.
 */
package me.garsavio.Pedometer.medal;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import me.garsavio.cypedometer.R;

public class MyMedalActivity$MyViewHolder$$ViewBinder<T extends MyMedalActivity.MyViewHolder>
  implements ButterKnife.ViewBinder<T>
{
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source)
  {
    target.medal = ((ImageView)finder.castView((View)finder.findRequiredView(source, R.id.medal, "field 'medal'"), R.id.medal, "field 'medal'"));
    target.content = ((TextView)finder.castView((View)finder.findRequiredView(source, R.id.content, "field 'content'"), R.id.content, "field 'content'"));
    target.date = ((TextView)finder.castView((View)finder.findRequiredView(source, R.id.date, "field 'date'"), R.id.date, "field 'date'"));
    target.divider = ((View)finder.findRequiredView(source, R.id.divider, "field 'divider'"));
    target.last_divider = ((View)finder.findRequiredView(source, R.id.last_divider, "field 'last_divider'"));
  }
  
  @Override
  public void unbind(T target)
  {
    target.medal = null;
    target.content = null;
    target.date = null;
    target.divider = null;
    target.last_divider = null;
  }
}

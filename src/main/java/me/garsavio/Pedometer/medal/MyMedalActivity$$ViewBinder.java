/*
 * Binds the medal activity's myList field to the my_medal_list RecyclerView; findRequiredView
 * throws if the view is absent and castView throws if it is not that type, and unbind clears the
 * field.
 */
package me.garsavio.Pedometer.medal;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import me.garsavio.cypedometer.R;

public class MyMedalActivity$$ViewBinder<T extends MyMedalActivity>
  implements ButterKnife.ViewBinder<T>
{
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source)
  {
    target.myList = ((RecyclerView)finder.castView((View)finder.findRequiredView(source, R.id.my_medal_list, "field 'myList'"), R.id.my_medal_list, "field 'myList'"));
  }
  
  @Override
  public void unbind(T target)
  {
    target.myList = null;
  }
}

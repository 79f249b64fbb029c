/*
 * Supplies the layout resource for PersonWeightFragment to a V4FragmentProcessor by overriding
 * layoutResource, which ignores its fragment and context arguments.
 */
package me.garsavio.Pedometer.person;

import android.content.Context;
import android.support.v4.app.Fragment;

import me.garsavio.cypedometer.R;
import me.garsavio.g7anno.processor.V4FragmentProcessor;

public class PersonWeightFragment$$Processor<T extends PersonWeightFragment> extends V4FragmentProcessor {
  @Override
  protected int layoutResource(Fragment fragment, Context context) {
    return layoutResourceId();
  }

  private static int layoutResourceId() {
    return R.layout.fragment_person_weight;
  }
}

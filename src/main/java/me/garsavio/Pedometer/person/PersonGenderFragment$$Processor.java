/*
 * Tells the V4FragmentProcessor base which layout to inflate for PersonGenderFragment, the same
 * layout its ContentView annotation names.
 */
package me.garsavio.Pedometer.person;

import android.content.Context;
import android.support.v4.app.Fragment;

import me.garsavio.cypedometer.R;
import me.garsavio.g7anno.processor.V4FragmentProcessor;

public class PersonGenderFragment$$Processor<T extends PersonGenderFragment> extends V4FragmentProcessor {
    @Override protected int layoutResource(Fragment target, Context context) {
        return PersonGenderFragment$$Processor.getLayoutId();
    }

    private static int getLayoutId() {
        return R.layout.fragment_person_gender;
    }
}

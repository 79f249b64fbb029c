/*
 * Returns the fragment_person_height layout id when the V4FragmentProcessor base asks for the
 * layout of a PersonHeightFragment, matching its ContentView annotation.
 */
package me.garsavio.Pedometer.person;

import android.content.Context;
import android.support.v4.app.Fragment;

import me.garsavio.g7anno.processor.V4FragmentProcessor;

public class PersonHeightFragment$$Processor<T extends PersonHeightFragment> extends V4FragmentProcessor {
	@Override
	protected int layoutResource(Fragment target, Context context) {
		return getLayoutResId();
	}

	private static int getLayoutResId() {
		return me.garsavio.cypedometer.R.layout.fragment_person_height;
	}
}

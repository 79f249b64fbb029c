/*
 * Fragment base that adds access to the application context of its activity.
 */
package me.garsavio.Pedometer.Base;

import android.content.Context;

import me.garsavio.G7Annotation.Fragment.G7Fragment;

/** The app's fragment base. */
public class PFragment extends G7Fragment {

    /**
     * Needs an attached fragment, since getActivity() returns null when detached.
     */
    protected Context getAppContext() {
        return getActivity().getApplicationContext();
    }
}

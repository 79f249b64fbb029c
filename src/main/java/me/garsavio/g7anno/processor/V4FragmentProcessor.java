/*
 * Forwards the layout and view hooks after casting the target to Fragment. Extras and broadcast
 * hooks keep G7Processor's empty defaults, so this kind of processor adds no actions of its own.
 */
package me.garsavio.g7anno.processor;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.View;

/** Processor of a support-library Fragment: layout and views. */
public abstract class V4FragmentProcessor extends G7Processor {

    protected int layoutResource(Fragment fragment, Context context) {
        // Returning 0 makes getLayout ask the superclass processor instead.
        return 0;
    }

    protected void bindViewsInternal(Fragment fragment, View root) {
    }

    @Override
    int layoutOf(Object target, Context context) {
        return layoutResource((Fragment) target, context);
    }

    @Override
    void viewsOf(Object target, View root) {
        // Unlike the activity variant, views are searched under the root view the caller passes
        // in.
        bindViewsInternal((Fragment) target, root);
    }
}

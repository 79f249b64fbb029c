/*
 * Bridges G7Processor's untyped hooks to Activity-typed hooks that a subclass overrides. Each
 * package-private override casts its target to Activity and forwards the call. The defaults do
 * nothing, return 0 for no layout and null for no actions. With these, the G7Processor chain falls
 * back to the superclass processor's layout and adds no actions of its own.
 */
package me.garsavio.g7anno.processor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

/** Processor of an Activity: layout, extras, views and broadcast responders. */
public abstract class ActivityProcessor extends G7Processor {

    protected int layoutResource(Activity activity, Context context) {
        return 0;
    }

    protected void bindViewsInternal(Activity activity) {
    }

    protected void parseExtrasInternal(Activity activity, Bundle extras) {
    }

    protected String[] getBroadcastActions(Activity activity) {
        return null;
    }

    protected void onReceiveBroadcastInternal(Activity activity, Intent intent) {
    }

    /**
     * Keeps the current value when the id is not found, so a missing view never overwrites a field
     * that was already bound.
     */
    protected View getView(Activity activity, int id, View current) {
        View view = activity.findViewById(id);
        return view != null ? view : current;
    }

    protected View getView(Activity activity, String idName, View current) {
        // Turns the resource name into an id with getIdentifier in the activity's package, then
        // looks it up like an integer id.
        return getView(activity, idOf(activity, idName), current);
    }

    @Override
    int layoutOf(Object target, Context context) {
        // Throws ClassCastException if the target is not an Activity.
        return layoutResource((Activity) target, context);
    }

    @Override
    void extrasOf(Object target, Bundle extras) {
        parseExtrasInternal((Activity) target, extras);
    }

    @Override
    void viewsOf(Object target, View root) {
        // The root view is ignored: activity bindings search the activity's own window through
        // findViewById.
        bindViewsInternal((Activity) target);
    }

    @Override
    String[] actionsOf(Object target) {
        return getBroadcastActions((Activity) target);
    }

    @Override
    void receiveOf(Object target, Intent intent) {
        onReceiveBroadcastInternal((Activity) target, intent);
    }
}

/*
 * Forwards only the two broadcast hooks, casting the target to Context. Layout, extras and view
 * hooks keep G7Processor's empty defaults, so this kind of processor only contributes actions and
 * their handling.
 */
package me.garsavio.g7anno.processor;

import android.content.Context;
import android.content.Intent;

/** Processor of a Context (the Application): broadcast responders. */
public abstract class ContextProcessor extends G7Processor {

    protected String[] getBroadcastActions(Context context) {
        // Null adds no actions, so the chain's list comes from superclass processors alone.
        return null;
    }

    protected void onReceiveBroadcastInternal(Context context, Intent intent) {
    }

    @Override
    String[] actionsOf(Object target) {
        return getBroadcastActions((Context) target);
    }

    @Override
    void receiveOf(Object target, Intent intent) {
        onReceiveBroadcastInternal((Context) target, intent);
    }
}

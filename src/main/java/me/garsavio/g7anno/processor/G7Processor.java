package me.garsavio.g7anno.processor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Base of the generated X$$Processor classes. G7Anno chains each processor to the one of the
 * superclass, and every driver method runs the super processor's work before its own, so a
 * subclass keeps its parent's layout, bindings, extras and broadcast responders.
 */
public abstract class G7Processor {
    private G7Processor superProcessor;

    public void setSuperProcessor(G7Processor superProcessor) {
        this.superProcessor = superProcessor;
    }

    // Hooks of each processor kind, adapted to an untyped target.
    int layoutOf(Object target, Context context) {
        return 0;
    }

    void extrasOf(Object target, Bundle extras) {
    }

    void viewsOf(Object target, View root) {
    }

    String[] actionsOf(Object target) {
        return null;
    }

    void receiveOf(Object target, Intent intent) {
    }

    /** The layout of the nearest class in the chain that names one, or 0. */
    public final int getLayout(Object target, Context context) {
        int layout = layoutOf(target, context);
        if (layout == 0 && superProcessor != null) {
            layout = superProcessor.getLayout(target, context);
        }
        return layout;
    }

    public final void parseArgs(Object target, Bundle extras) {
        if (superProcessor != null) {
            superProcessor.parseArgs(target, extras);
        }
        extrasOf(target, extras);
    }

    public final void bind(Object target, View root) {
        if (superProcessor != null) {
            superProcessor.bind(target, root);
        }
        viewsOf(target, root);
    }

    public final List<String> getActions(Object target) {
        List<String> actions = superProcessor == null ? new ArrayList<String>() : superProcessor.getActions(target);
        String[] own = actionsOf(target);
        if (own != null) {
            actions.addAll(Arrays.asList(own));
        }
        return actions;
    }

    public final void dispatch(Object target, Intent intent) {
        if (superProcessor != null) {
            superProcessor.dispatch(target, intent);
        }
        String[] own = actionsOf(target);
        if (own != null && Arrays.asList(own).contains(intent.getAction())) {
            receiveOf(target, intent);
        }
    }

    /**
     * Registers a local receiver for the chain's broadcast actions that hands each broadcast to
     * the responders of the target. Returns null when there is no action.
     */
    public final BroadcastReceiver registerReceiver(Context context, final Object target) {
        List<String> actions = getActions(target);
        if (actions.isEmpty()) {
            return null;
        }
        IntentFilter filter = new IntentFilter();
        for (String action : actions) {
            filter.addAction(action);
        }
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                dispatch(target, intent);
            }
        };
        LocalBroadcastManager.getInstance(context).registerReceiver(receiver, filter);
        return receiver;
    }

    protected View getView(View root, int id, View current) {
        View view = root == null ? null : root.findViewById(id);
        return view != null ? view : current;
    }

    protected View getView(View root, String idName, View current) {
        return root == null ? current : getView(root, idOf(root.getContext(), idName), current);
    }

    static int idOf(Context context, String idName) {
        return context.getResources().getIdentifier(idName, "id", context.getPackageName());
    }
}

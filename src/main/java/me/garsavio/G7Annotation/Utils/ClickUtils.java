/*
 * Attaches click listeners to views looked up by id in an activity. Every listener first reports
 * the click to NBSEventTrace, then calls NV.o or NV.or with the same activity, the destination and
 * the extra arguments captured when the listener was bound. The c overloads take the destination
 * as a Class or as an action String, and the cr overloads also pass a request code. When
 * findViewById returns null, the method returns without binding anything and without an error.
 */
package me.garsavio.G7Annotation.Utils;

import android.app.Activity;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import me.garsavio.G7Annotation.Navigator.NV;

public class ClickUtils {

    /**
     * Any listener already on the view is replaced, because setOnClickListener keeps only one;
     * args are captured now and reused on every click.
     */
    public static void c(final Activity activity, int viewId, final Class<?> page, final Object... args) {
        View view = activity.findViewById(viewId);
        if (view != null) {
            view.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The trace call runs before navigation, so the click is recorded even
                            // if NV.o throws.
                            NBSEventTrace.onClickEvent(v);
                            NV.o(activity, page, args);
                        }
                    }
            );
            
        }
    }
    
    public static void c(final Activity activity, int viewId, final String action, final Object... args) {
        View view = activity.findViewById(viewId);
        if (view != null) {
            view.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            NBSEventTrace.onClickEvent(v);
                            NV.o(activity, action, args);
                        }
                    }
            );
        }
    }
    
    public static void cr(final Activity activity, int viewId, final int requestCode, final Class<?> page, final Object... args) {
        View view = activity.findViewById(viewId);
        if (view != null) {
            view.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            NBSEventTrace.onClickEvent(v);
                            NV.or(activity, requestCode, page, args);
                        }
                    }
            );
        }
    }
    
    
    public static void cr(final Activity activity, int viewId, final int requestCode, final String action, final Object... args) {
        View view = activity.findViewById(viewId);
        if (view != null) {
            view.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            NBSEventTrace.onClickEvent(v);
                            NV.or(activity, requestCode, action, args);
                        }
                    }
            );
        }
    }
    
}

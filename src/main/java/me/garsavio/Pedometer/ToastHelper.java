/*
 * Process-wide helper that shows centered toasts using a custom TextView layout. init stores one
 * instance built on the application context, getInstance returns it, and release drops it along
 * with its cached toast and view. Each show cancels the previous toast and creates a new one,
 * reusing the inflated view unless it is still on screen.
 */
package me.garsavio.Pedometer;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import me.garsavio.cypedometer.R;

public class ToastHelper {
    private static ToastHelper instance = null;

    private Context context;
    private TextView textView;
    private Toast toast;

    private ToastHelper(Context context) {
        this.context = context;
    }

    /**
     * Returns null until init has run, and again after release.
     */
    public static synchronized ToastHelper getInstance() {
        return instance;
    }

    /**
     * Later calls are ignored while an instance exists, so the first context wins; storing the
     * application context keeps the singleton from holding an activity.
     */
    public static synchronized void init(Context context) {
        if (instance == null) {
            instance = new ToastHelper(context.getApplicationContext());
        }
    }
    
    public static synchronized void release() {
        if (instance != null) {
            instance.resetViews();
            instance = null;
        }
    }

    private void resetViews() {
        toast = null;
        textView = null;
    }

    public final void showText(String text) {
        showToast(text, Toast.LENGTH_SHORT);
    }
    
    public final void showResText(int strId) {
        showToast(context.getString(strId), Toast.LENGTH_SHORT);
    }
    
    private void showResTextWithDuration(int strId, int duration) {
        showToast(context.getString(strId), duration);
    }

    private void showToast(String text, int duration) {
        if (toast != null) {
            toast.cancel();
        } else {
            textView = (TextView) View.inflate(context, R.layout.view_toast, null);
        }
        // a view still attached to the previous toast cannot be reused
        if (textView.isShown()) {
            textView = (TextView) View.inflate(context, R.layout.view_toast, null);
        }
        toast = new Toast(context);
        toast.setView(textView);
        textView.setText(text);
        toast.setDuration(duration);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

}

package me.garsavio.Pedometer.wxapi;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/** Shows the app's version on the about screen. */
public class VersionView extends TextView {
    public VersionView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

/*
 * Supplies R.layout.activity_events to ActivityProcessor as the layout for EventsActivity targets,
 * matching that class's ContentView annotation; getLayoutId returns the same id.
 */
package me.garsavio.Pedometer.Events;

import android.app.Activity;
import android.content.Context;

import me.garsavio.cypedometer.R;
import me.garsavio.g7anno.processor.ActivityProcessor;

public class EventsActivity$$Processor<T extends EventsActivity> extends ActivityProcessor {

    @Override
    protected int layoutResource(Activity target, Context context) {
        return R.layout.activity_events;
    }

    private static int getLayoutId() {
        return R.layout.activity_events;
    }

}

/*
 * Shows PedometerFunctionFragment as the whole content of a titled screen with a back button, and
 * reads no intent extras.
 */
package me.garsavio.Assistant.activity;

import android.os.Bundle;

import me.garsavio.Pedometer.Base.PActivity;
import me.garsavio.Pedometer.Function.PedometerFunctionFragment;
import me.garsavio.cypedometer.R;

/** The step counter on its own screen. */
public class AssistantShowFunction extends PActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getTitleBar().setTitle(R.string.assistant_show_function_title);
        getTitleBar().showBackButton();
        // Replacing android.R.id.content fills the activity's root, so the activity inflates no
        // layout of its own.
        getSupportFragmentManager().beginTransaction()
                .replace(android.R.id.content, new PedometerFunctionFragment()).commit();
    }
}

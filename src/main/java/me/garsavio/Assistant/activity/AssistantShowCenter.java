/*
 * Wraps CenterFragment in a titled screen with a back button. onCreate builds the fragment's
 * arguments from the launching intent and places the fragment as the whole content view.
 */
package me.garsavio.Assistant.activity;

import android.os.Bundle;

import me.garsavio.Pedometer.Base.PActivity;
import me.garsavio.Pedometer.center.CenterFragment;
import me.garsavio.cypedometer.R;

/** The data center on its own screen, without the profile block: extra z4 picks steps (0) or sleep (1). */
public class AssistantShowCenter extends PActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getTitleBar().setTitle(R.string.assistant_show_center_title);
        getTitleBar().showBackButton();
        Bundle args = new Bundle();
        args.putBoolean("arg_hide_info_settings", true);
        // With no z4 extra the step tab is chosen, so a plain launch opens steps.
        args.putInt("arg_selected_data_type", getIntent().getIntExtra("z4", CenterFragment.TAB_STEP));
        CenterFragment center = new CenterFragment();
        center.setArguments(args);
        getSupportFragmentManager().beginTransaction().replace(android.R.id.content, center).commit();
    }
}

package me.garsavio.Pedometer.Settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.widget.CompoundButton;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import me.garsavio.G7Annotation.Utils.PreferenceUtils;
import me.garsavio.Pedometer.Account.User;
import me.garsavio.Pedometer.Feedback.FeedbackSelectionActivity;
import me.garsavio.Pedometer.medal.MyMedalActivity;
import me.garsavio.cypedometer.R;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Clicks a row and returns the class name of the activity it started. It throws
     * NullPointerException if nothing was started.
     */
    private String opened(SettingsActivity settings, int row) {
        settings.findViewById(row).performClick();
        return shadowOf(app).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void eachRowOpensItsScreenTheSwitchesAreWhatTheLocalPushReadsAndAboutHidesTheTestScreen() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        assertEquals(MyMedalActivity.class.getName(), opened(settings, R.id.settings_tv_medal));
        assertEquals(FeedbackSelectionActivity.class.getName(), opened(settings, R.id.settings_tv_feedback));
        assertEquals(AboutActivity.class.getName(), opened(settings, R.id.settings_tv_about));

        settings.findViewById(R.id.settings_tv_doctor).performClick();
        // Without a signed-in account, the doctor row starts nothing and shows a toast instead.
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals("用户未登录", ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());
        // Setting a union id and activating the account is the sign-in the doctor row needs before
        // it opens.
        User.getInstance().setUnionId("union-s1");
        User.getInstance().activateAccount();
        assertEquals(WebDoctorActivity.class.getName(), opened(settings, R.id.settings_tv_doctor));

        ((CompoundButton) settings.findViewById(R.id.settings_sw_pedometer_notify)).setChecked(false);
        // Turning the pedometer switch off writes false under pedometer_notify, while
        // competition_notify keeps its default of true.
        assertFalse(PreferenceUtils.get(app, "pedometer_notify", true));
        assertEquals(true, PreferenceUtils.get(app, "competition_notify", true));

        // not a test build (R.bool.on_test is false): five taps on the copyright open nothing
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        // The version label shows the app's version name.
        assertEquals("2.1.2", ((TextView) about.findViewById(R.id.about_tv_version)).getText().toString());
        for (int tap = 0; tap < 5; tap++) {
            about.findViewById(R.id.about_tv_copy_right).performClick();
        }
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}

package me.garsavio.cypedometer.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import me.garsavio.Assistant.fragment.AssistantHomeFragment;
import me.garsavio.Pedometer.Competition.CompetitionFragment;
import me.garsavio.Pedometer.Function.PedometerFunctionFragment;
import me.garsavio.Pedometer.PedometerActivity;
import me.garsavio.Pedometer.Settings.IntroActivity;
import me.garsavio.Pedometer.center.CenterFragment;
import me.garsavio.cypedometer.R;
import me.garsavio.standin.BackendStandIn;

@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private Intent launcher() {
        return app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
    }

    private Intent next(Class<? extends Activity> expected) {
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return next;
    }

    private static void idle(long millis) throws Exception {
        for (long waited = 0; waited < millis; waited += 50) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    private static Class<?> shownTab(FragmentActivity main) {
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment.isVisible()) {
                return fragment.getClass();
            }
        }
        return null;
    }

    @Test
    public void aFirstStartShowsTheIntroThenTheMainScreenALaterOneTheCachedAdvertFirst() throws Exception {
        try (BackendStandIn server = BackendStandIn.start()) {
            assertEquals(WelcomeActivity.class.getName(), launcher().getComponent().getClassName());
            Robolectric.buildActivity(WelcomeActivity.class, launcher()).setup();
            IntroActivity intro = Robolectric.buildActivity(IntroActivity.class, next(IntroActivity.class)).setup().get();
            ((ViewPager) intro.findViewById(R.id.intro_vp_content)).setCurrentItem(3);
            intro.findViewById(R.id.intro_iv_start).performClick();
            PedometerActivity main = Robolectric.buildActivity(PedometerActivity.class, next(PedometerActivity.class)).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(PedometerFunctionFragment.class, shownTab(main));
            TabLayout tabs = (TabLayout) main.findViewById(R.id.main_tl_tab_bar);
            Class<?>[] expected = {PedometerFunctionFragment.class, CompetitionFragment.class, CenterFragment.class,
                    AssistantHomeFragment.class};
            for (int tab = 1; tab < 4; tab++) {
                tabs.getTabAt(tab).select();
                shadowOf(Looper.getMainLooper()).idle();
                assertEquals(expected[tab], shownTab(main));
            }
            assertEquals(1, server.requestsTo("/api/pedometer/daily_info/").size());

            // the second start: the advert cached from the first start's daily info comes first
            WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class, launcher()).setup().get();
            idle(300);
            View skip = welcome.findViewById(R.id.welcome_tv_skip);
            assertEquals(View.VISIBLE, skip.getVisibility());
            assertEquals(View.VISIBLE, welcome.findViewById(R.id.welcome_iv_web_image).getVisibility());
            skip.performClick();
            assertTrue(welcome.isFinishing());
            next(PedometerActivity.class);
        }
    }
}

/*
 * Drives the launch flow from the splash screen through to the main screen against a
 * BackendStandIn server. A first start goes to the intro, whose last page offers a download that
 * is checked by default. Starting from there opens PedometerActivity and queues
 * AppDownloadService, which the test runs to get a file path. The test then walks the four tabs.
 * Later starts cover declining the offer, the splash advert countdown with and without its image,
 * and leaving with back. Each helper takes items from Robolectric's queues of started activities
 * and services, so the order of calls matters.
 */
package me.garsavio.cypedometer.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import me.garsavio.Assistant.fragment.AssistantHomeFragment;
import me.garsavio.Pedometer.Competition.CompetitionFragment;
import me.garsavio.Pedometer.Function.PedometerFunctionFragment;
import me.garsavio.Pedometer.PedometerActivity;
import me.garsavio.Pedometer.Settings.IntroActivity;
import me.garsavio.Pedometer.Upgrade.AppDownloadService;
import me.garsavio.Pedometer.center.CenterFragment;
import me.garsavio.cypedometer.R;
import me.garsavio.standin.BackendStandIn;
import me.garsavio.testing.Wait;

@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {
    /**
     * The Robolectric application is shared by the helpers below and by every step of the test.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Resolves the launcher intent from the manifest, so the test exercises the screen that the
     * manifest marks as the entry point.
     */
    private Intent launcher() {
        return app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
    }

    /**
     * Takes the oldest activity start from the queue and fails if it is not the expected screen.
     * Each call uses up one entry, so calls must follow the order in which the screens started
     * them.
     */
    private Intent next(Class<? extends Activity> expected) {
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return next;
    }

    /** The download that the app asked AppDownloadService for, if any. */
    private Intent startedDownload() {
        // Drains started services until it meets AppDownloadService. Any other services queued
        // before it are discarded, and a null return means none was queued.
        for (Intent started; (started = shadowOf(app).getNextStartedService()) != null; ) {
            if (AppDownloadService.class.getName().equals(started.getComponent().getClassName())) {
                return started;
            }
        }
        return null;
    }

    /**
     * Sleeps real time and advances the looper's clock in equal 50 ms steps, so background threads
     * can finish and their delayed posts come due. For example, idle(500) makes 10 rounds.
     */
    private static void idle(long millis) throws Exception {
        for (long waited = 0; waited < millis; waited += 50) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    /**
     * Returns the class of the first visible fragment in the support fragment manager, or null if
     * none is visible. This is how the test tells which tab is shown.
     */
    private static Class<?> shownTab(FragmentActivity main) {
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment.isVisible()) {
                return fragment.getClass();
            }
        }
        return null;
    }

    @Test
    public void aFirstStartShowsTheIntroWithTheDownloadOfferThenTheMainScreenALaterOneCountsDownTheCachedAdvertFirst() throws Exception {
        try (BackendStandIn server = BackendStandIn.start()) {
            // The splash must be the manifest's launcher for the rest of the flow to start from
            // it.
            assertEquals(WelcomeActivity.class.getName(), launcher().getComponent().getClassName());
            Robolectric.buildActivity(WelcomeActivity.class, launcher()).setup();
            // On a first start the splash opens the intro. The intent is kept so the intro can be
            // rebuilt for the second run below.
            Intent firstRun = next(IntroActivity.class);
            IntroActivity intro = Robolectric.buildActivity(IntroActivity.class, firstRun).setup().get();
            ((ViewPager) intro.findViewById(R.id.intro_vp_content)).setCurrentItem(3);
            // The offer sits on the intro's last page, index 3, which is why the pager is moved
            // there first.
            CheckBox offer = (CheckBox) intro.findViewById(R.id.intro_cb_download);
            assertEquals(View.VISIBLE, offer.getVisibility());
            assertTrue(offer.isChecked());
            // Pressing start with the box checked should both open the main screen and queue the
            // download.
            intro.findViewById(R.id.intro_iv_start).performClick();
            PedometerActivity main = Robolectric.buildActivity(PedometerActivity.class, next(PedometerActivity.class)).setup().get();
            Intent download = startedDownload();
            assertEquals("me.garsavio.GarsavioDoctor", download.getStringExtra(AppDownloadService.EXTRA_PKG));
            List<String> downloaded = new ArrayList<>();
            // Completion is observed on the local ACTION_FINISH broadcast, whose EXTRA_PATH names
            // the file written.
            LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    downloaded.add(intent.getStringExtra(AppDownloadService.EXTRA_PATH));
                }
            }, new IntentFilter(AppDownloadService.ACTION_FINISH));
            // Runs the queued download intent in a service built by Robolectric, since service
            // starts are only recorded and not carried out.
            Robolectric.buildService(AppDownloadService.class, download).create().startCommand(0, 1);
            Wait.until(() -> !downloaded.isEmpty());
            // The file at the reported path must hold the exact UTF-8 text the server serves for
            // that download path.
            assertEquals("PK stand-in file /download/GarsavioDoctor.apk\n", new String(Files.readAllBytes(Paths.get(downloaded.get(0))), "UTF-8"));
            shadowOf(Looper.getMainLooper()).idle();
            // The first tab's fragment is shown by default, before any tab is selected.
            assertEquals(PedometerFunctionFragment.class, shownTab(main));
            TabLayout tabs = (TabLayout) main.findViewById(R.id.main_tl_tab_bar);
            Class<?>[] expected = {PedometerFunctionFragment.class, CompetitionFragment.class, CenterFragment.class,
                    AssistantHomeFragment.class};
            // Tab 0 was checked above, so the loop starts at 1. Each selection needs an idle
            // before the fragment is visible.
            for (int tab = 1; tab < 4; tab++) {
                tabs.getTabAt(tab).select();
                shadowOf(Looper.getMainLooper()).idle();
                assertEquals(expected[tab], shownTab(main));
            }
            // The whole first start, including the tab walk, makes exactly one request for the
            // daily info.
            assertEquals(1, server.requestsTo("/api/pedometer/daily_info/").size());

            // unchecked, the intro downloads nothing
            IntroActivity again = Robolectric.buildActivity(IntroActivity.class, firstRun).setup().get();
            ((ViewPager) again.findViewById(R.id.intro_vp_content)).setCurrentItem(3);
            ((CheckBox) again.findViewById(R.id.intro_cb_download)).setChecked(false);
            again.findViewById(R.id.intro_iv_start).performClick();
            next(PedometerActivity.class);
            // A null result shows that no AppDownloadService start was queued after the earlier
            // one was taken.
            assertNull(startedDownload());

            // an advert whose image can't be had is counted down all the same
            server.failNext("/media/ad.jpg", 404);
            // With the image request answered 404, the splash still shows the skip control and
            // counts from 3 to 0.
            assertEquals(Arrays.asList("3", "2", "1", "0"), countdown());
            next(PedometerActivity.class);

            // the advert cached from the first start's daily info comes first, counts down once
            // its image is there, goes on after the screen has been left for a while, and opens
            // the main screen by itself
            assertEquals(Arrays.asList("3", "2", "1", "0"), countdown());
            // Each countdown ends with the splash opening the main screen, and that start has to
            // be taken from the queue before the next run.
            next(PedometerActivity.class);

            // left with back before the advert comes, the screen shows none and opens the main
            // screen once
            WelcomeActivity left = Robolectric.buildActivity(WelcomeActivity.class, launcher()).setup().get();
            // Back is pressed right after setup, before the advert could load.
            left.onBackPressed();
            next(PedometerActivity.class);
            // Waiting shows that no later advert or timer opens a second main screen and that the
            // skip control never appears.
            idle(500);
            assertEquals(View.GONE, left.findViewById(R.id.welcome_tv_skip).getVisibility());
            assertNull(shadowOf(app).getNextStartedActivity());
        }
    }

    /** Starts the splash with its cached advert and returns the seconds it showed until it left. */
    private List<String> countdown() throws Exception {
        // Starts a fresh splash and follows its advert countdown. The list returned holds each
        // distinct seconds value shown, in order.
        ActivityController<WelcomeActivity> start = Robolectric.buildActivity(WelcomeActivity.class, launcher()).setup();
        WelcomeActivity welcome = start.get();
        // Polls for up to 10 s in 50 ms steps until the splash has set its countdown total, which
        // means the advert and its count have started.
        for (int waited = 0; welcome.countdownTotal == 0 && waited < 10000; waited += 50) {
            idle(50);
        }
        assertEquals(View.VISIBLE, welcome.findViewById(R.id.welcome_tv_skip).getVisibility());
        assertEquals(View.VISIBLE, welcome.findViewById(R.id.welcome_iv_web_image).getVisibility());
        // Pausing, advancing the clock by 3 s and resuming simulates leaving the screen. The
        // expected sequence still begins at 3 afterwards.
        start.pause();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        start.resume();
        shadowOf(Looper.getMainLooper()).idle();
        List<String> counted = new ArrayList<>();
        for (int second = 0; second < 10 && !counted.contains("0"); second++) {
            // Keeps the text before the first "s", so a label such as "3s" yields "3". An empty
            // result is skipped.
            String shown = ((TextView) welcome.findViewById(R.id.welcome_tv)).getText().toString().split("s")[0];
            // A value is added only when it differs from the last one recorded, so a second
            // showing the same number is counted once.
            if (!shown.isEmpty() && (counted.isEmpty() || !counted.get(counted.size() - 1).equals(shown))) {
                counted.add(shown);
            }
            // Each round advances the looper one second. The loop stops after 10 rounds or once
            // "0" has been seen.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        // The splash must finish on its own when the count ends, without a skip press.
        assertTrue(welcome.isFinishing());
        return counted;
    }
}

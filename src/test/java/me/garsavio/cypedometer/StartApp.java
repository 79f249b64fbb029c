package me.garsavio.cypedometer;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import me.garsavio.Pedometer.Settings.IntroActivity;
import me.garsavio.standin.BackendStandIn;

/**
 * The start example (README, "Start"): starts the app in its host, Robolectric, with the backend
 * stand-in, and prints what came up: the services that the app started, then the launcher screen
 * and the screens it opens (on a first run the intro, which it walks to its start button, then the
 * main screen and each of its tabs), with their visible texts. Not a test: run it with
 * mvn -B -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        try (BackendStandIn server = BackendStandIn.start()) {
            Application app = RuntimeEnvironment.getApplication();
            System.out.println("Application: " + app.getClass().getName());
            for (Intent service; (service = shadowOf(app).getNextStartedService()) != null; ) {
                System.out.println("Service running: " + service.getComponent().getClassName());
            }
            Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
            ResolveInfo info = app.getPackageManager().resolveActivity(launcher, 0);
            if (info == null) {
                System.out.println("The manifest declares no launcher screen yet.");
                return;
            }
            launcher.setClassName(app, info.activityInfo.name);
            Intent next = launcher;
            do {
                @SuppressWarnings("unchecked")
                Class<? extends Activity> screenClass = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
                Activity screen = Robolectric.buildActivity(screenClass, next).setup().get();
                for (int i = 0; i < 20; i++) {
                    Thread.sleep(100);
                    shadowOf(Looper.getMainLooper()).idle();
                }
                print(screen);
                if (screen instanceof IntroActivity) {
                    // the intro's last page, then its start button
                    ((ViewPager) screen.findViewById(R.id.intro_vp_content)).setCurrentItem(3);
                    screen.findViewById(R.id.intro_iv_start).performClick();
                }
                TabLayout tabs = (TabLayout) screen.findViewById(R.id.main_tl_tab_bar);
                for (int tab = 1; tabs != null && tab < tabs.getTabCount(); tab++) {
                    tabs.getTabAt(tab).select();
                    shadowOf(Looper.getMainLooper()).idle();
                    System.out.println(" Tab " + tab + ":");
                    printTexts(screen.findViewById(R.id.main_fl_container));
                }
            } while ((next = shadowOf(app).getNextStartedActivity()) != null);
        }
    }

    private static void print(Activity activity) {
        System.out.println("Screen: " + activity.getClass().getName());
        printTexts(activity.getWindow().getDecorView());
    }

    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}

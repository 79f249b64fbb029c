/*
 * Checks two effects of starting the application in Robolectric. Creating the app queues
 * PedometerCounterService as a started service. A local broadcast with the app-init action enables
 * BootBroadcastReceiver, which starts in the default enabled state.
 */
package me.garsavio.cypedometer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import me.garsavio.base.broadcast.BootBroadcastReceiver;
import me.garsavio.pedometerservice.PedometerCounterService;

@RunWith(RobolectricTestRunner.class)
public class PedometerAppTest {

    @Test
    public void bootingTheAppStartsTheCountingService() {
        Application app = RuntimeEnvironment.getApplication();
        // The application is created before the test body runs, so the first queued started
        // service is the one its start-up asked for.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(PedometerCounterService.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void theAppInitBroadcastReachesInitApplicationWhichTurnsOnTheBootReceiver() {
        Application app = RuntimeEnvironment.getApplication();
        ComponentName boot = new ComponentName(app, BootBroadcastReceiver.class);
        PackageManager pm = app.getPackageManager();
        // The starting state is asserted so the later check proves that the broadcast, and not the
        // manifest, changed the setting.
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DEFAULT, pm.getComponentEnabledSetting(boot));

        // The broadcast goes through LocalBroadcastManager, which delivers on the main looper, so
        // the idle call that follows is needed before the setting changes.
        LocalBroadcastManager.getInstance(app).sendBroadcast(new Intent("me.garsavio.GarsavioApp.ACTION_APP_INIT"));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, pm.getComponentEnabledSetting(boot));
    }
}

/*
 * Covers the upgrade flow. checkUpdate compares an offered version with the installed one and
 * posts a notification only for a newer one. The notification's content intent starts
 * AppDownloadService, which fetches the file from a local server and then starts the package
 * installer on it. The download runs off the main thread, so the test waits for the installer
 * launch.
 */
package me.garsavio.Pedometer.Upgrade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

import me.garsavio.base.GarsavioApp.VersionInfo;
import me.garsavio.standin.BackendStandIn;
import me.garsavio.testing.Wait;

@RunWith(RobolectricTestRunner.class)
public class ProgramUpdateManagerTest {

    @Test
    public void aNewerVersionIsAskedDownloadedAndOpenedInTheInstallerAnEqualOneIsNot() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        NotificationManager notifications = app.getSystemService(NotificationManager.class);
        String url = "http://www.pedometer.example/download/pedometer-9.0.apk";

        // Offering the installed version itself must post nothing.
        ProgramUpdateManager.getInstance(app).checkUpdate(VersionInfo.getVersionNumber(), url);
        assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());

        ProgramUpdateManager.getInstance(app).checkUpdate("9.0", url);
        Notification asked = shadowOf(notifications).getAllNotifications().get(0);
        // getSavedIntent reads the intent wrapped in the notification's PendingIntent, the one a
        // tap would send.
        Intent accepted = shadowOf(asked.contentIntent).getSavedIntent();

        try (BackendStandIn server = BackendStandIn.start()) {
            // startCommand(0, 1) delivers the saved intent with no flags and start id 1, as a tap
            // on the notification would.
            Robolectric.buildService(AppDownloadService.class, accepted).create().startCommand(0, 1);
            Wait.until(() -> shadowOf(app).peekNextStartedActivity() != null);
            Intent installer = shadowOf(app).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, installer.getAction());
            assertEquals("application/vnd.android.package-archive", installer.getType());
            File apk = new File(installer.getData().getPath());
            // The file is saved under the app's package name plus .apk, not under the name in the
            // URL.
            assertEquals(app.getPackageName() + ".apk", apk.getName());
            assertEquals("PK stand-in file /download/pedometer-9.0.apk\n", new String(Files.readAllBytes(apk.toPath()), "UTF-8"));
            // The local server recorded the URL's host name on the download request.
            assertEquals("www.pedometer.example", server.requestsTo("/download/pedometer-9.0.apk").get(0).host);
        }
    }
}

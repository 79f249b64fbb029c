/*
 * Keeps one process-wide instance that offers an update and then installs it. checkUpdate is the
 * entry point: it posts a notification whose tap starts the download service with this app's
 * package name. The receiver registered once in the constructor waits for the service's local
 * finish broadcast and opens the package installer on the reported file path. The instance holds
 * the application context, so it outlives whichever activity first asked for it.
 */
package me.garsavio.Pedometer.Upgrade;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import java.io.File;

import me.garsavio.Pedometer.utils.DownloadUtils;
import me.garsavio.base.GarsavioApp.VersionInfo;
import me.garsavio.cypedometer.R;

/**
 * The update that the daily info names. When its version is newer than the app's, a notification
 * asks the user; tapping it downloads the file through AppDownloadService, and when the service
 * reports that file finished, the installer opens with it.
 */
public class ProgramUpdateManager {
    /**
     * Used both as the notification id and as the PendingIntent request code, so a newer offer
     * replaces the earlier notification and, through FLAG_UPDATE_CURRENT, its pending download
     * intent.
     */
    private static final int NOTIFICATION_ID = 0x5550;

    private static ProgramUpdateManager instance;

    private final Context context;

    public static synchronized ProgramUpdateManager getInstance(Context context) {
        if (instance == null) {
            // Keeps the application context rather than the caller's, because the instance lives
            // as long as the process.
            instance = new ProgramUpdateManager(context.getApplicationContext());
        }
        return instance;
    }

    private ProgramUpdateManager(Context context) {
        this.context = context;
        LocalBroadcastManager.getInstance(context).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                // Only a finished download whose package extra equals this app's package opens the
                // installer. Other downloads through the same service, such as the recommended app
                // from DownloadUtils.downloadApp, are ignored here.
                if (c.getPackageName().equals(intent.getStringExtra(AppDownloadService.EXTRA_PKG))) {
                    Intent install = new Intent(Intent.ACTION_VIEW);
                    install.setDataAndType(Uri.fromFile(new File(intent.getStringExtra(AppDownloadService.EXTRA_PATH))),
                            "application/vnd.android.package-archive");
                    // Starting an activity from a context that is not an activity requires a new
                    // task.
                    install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    c.startActivity(install);
                }
            }
        }, new IntentFilter(AppDownloadService.ACTION_FINISH));
    }

    public void checkUpdate(String version, String url) {
        // Nothing is offered when the URL is empty or the version is not strictly newer. An equal
        // version makes isNewer return false.
        if (TextUtils.isEmpty(url) || !isNewer(version, VersionInfo.getVersionNumber())) {
            return;
        }
        String appName = context.getString(R.string.app_name);
        Intent download = DownloadUtils.downloadIntent(context, context.getPackageName(), appName, url);
        Notification notification = new Notification.Builder(context)
                .setSmallIcon(R.drawable.notification)
                .setContentTitle(context.getString(R.string.update_found, appName, version))
                .setContentText(context.getString(R.string.update_ask))
                .setContentIntent(PendingIntent.getService(context, NOTIFICATION_ID, download,
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE))
                .setAutoCancel(true)
                .build();
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(NOTIFICATION_ID, notification);
    }

    /** Dotted versions compared number by number: "2.10" is newer than "2.9.1". */
    private static boolean isNewer(String version, String current) {
        if (TextUtils.isEmpty(version)) {
            return false;
        }
        String[] a = version.split("\\.");
        String[] b = current.split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            // A missing part counts as 0, so "2.1" equals "2.1.0" and neither is newer. Each part
            // must be an integer, or parseInt throws.
            int x = i < a.length ? Integer.parseInt(a[i].trim()) : 0;
            int y = i < b.length ? Integer.parseInt(b[i].trim()) : 0;
            if (x != y) {
                // The first differing part decides, so "3.0" against "2.9.9" returns true at once.
                return x > y;
            }
        }
        return false;
    }
}

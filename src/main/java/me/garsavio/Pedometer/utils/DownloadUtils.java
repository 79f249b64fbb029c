package me.garsavio.Pedometer.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import me.garsavio.Pedometer.Upgrade.AppDownloadService;
import me.garsavio.base.GarsavioApp.GarsavioApp;
import me.garsavio.cypedometer.R;

/** Hands downloads to AppDownloadService, which queues them and downloads one at a time. */
public class DownloadUtils {
    /** The app that the intro offers, as IntroActivity checks for it. */
    private static final String RECOMMENDED_APP_PACKAGE = "me.garsavio.GarsavioDoctor";

    /** An .apk link, saved under its file name: ".../walk.apk" is queued as "walk". */
    public static void download(String url) {
        String file = Uri.parse(url).getLastPathSegment();
        String name = file.substring(0, file.length() - ".apk".length());
        Context context = GarsavioApp.getAppContext();
        context.startService(downloadIntent(context, name, name, url));
    }

    public static void downloadApp(Context context) {
        context.startService(downloadIntent(context, RECOMMENDED_APP_PACKAGE,
                context.getString(R.string.intro_download_name), context.getString(R.string.intro_download_url)));
    }

    /** AppDownloadService's start command for one file. */
    public static Intent downloadIntent(Context context, String pkg, String name, String url) {
        return new Intent(context, AppDownloadService.class).setAction(AppDownloadService.ACTION_START)
                .putExtra(AppDownloadService.EXTRA_PKG, pkg)
                .putExtra(AppDownloadService.EXTRA_NAME, name)
                .putExtra(AppDownloadService.EXTRA_URL, url);
    }
}

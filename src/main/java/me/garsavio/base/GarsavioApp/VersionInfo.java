package me.garsavio.base.GarsavioApp;

import android.content.Context;
import android.content.pm.PackageManager;

public class VersionInfo {

    /** The app's version name, or "" when the package can't be read. */
    public static String getVersionNumber() {
        Context context = GarsavioApp.getAppContext();
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}

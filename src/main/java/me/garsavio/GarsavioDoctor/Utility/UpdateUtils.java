package me.garsavio.GarsavioDoctor.Utility;

import android.app.Activity;

import me.garsavio.update.Update91.SmartUpdate91;

/** The app-store update check: the 91 store's smart update. */
public class UpdateUtils {
    /**
     * @param smartUpdate  checks the 91 store; false checks nothing
     * @param manualCheck  the user asked, so "no update" is said too
     */
    public static void checkUpdate(Activity activity, boolean smartUpdate, boolean manualCheck) {
        if (smartUpdate) {
            new SmartUpdate91().startUpdate(activity, manualCheck, null);
        }
    }
}

/*
 * Keeps the signed-in WeChat account (union id, nickname, portrait, medal), the push client id and
 * the version name in a private preferences file, behind a lazily created singleton. Every
 * accessor goes to the file on each call, so the object holds no state of its own. Strings read as
 * null when unset, and each setter writes one key with apply.
 */
package me.garsavio.Pedometer.Account;

import android.content.Context;
import android.content.SharedPreferences;

import me.garsavio.base.GarsavioApp.GarsavioApp;

/** The signed-in (WeChat) account and the push registration, kept in SharedPreferences. */
public class User {
    private static final String PREFS_NAME = "me.garsavio.pedometer.user";
    private static final String KEY_ACTIVE = "wx_account_active";
    private static final String KEY_UNION_ID = "union_id";
    private static final String KEY_NICKNAME = "nickname";
    private static final String KEY_PORTRAIT = "portrait";
    private static final String KEY_MEDAL = "medal";
    private static final String KEY_PUSH_CLIENT_ID = "push_client_id";
    private static final String KEY_VERSION_NAME = "version_name";

    private static User instance;

    public static synchronized User getInstance() {
        if (instance == null) {
            instance = new User();
        }
        return instance;
    }

    /**
     * Fetched on every call instead of stored; within a process, Android returns the same cached
     * SharedPreferences object for a given name.
     */
    private SharedPreferences prefs() {
        return GarsavioApp.getAppContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    private String get(String key) {
        return prefs().getString(key, null);
    }

    private void set(String key, String value) {
        // putString with null removes the key, so a null passed to a setter reads back as null.
        prefs().edit().putString(key, value).apply();
    }

    /** True once an account was activated with a union id. */
    public boolean isWxAccountActive() {
        // Needs both the flag and a stored union id, so the flag alone, or a union id later set to
        // null, reads as inactive.
        return prefs().getBoolean(KEY_ACTIVE, false) && getUnionId() != null;
    }

    /**
     * Sets only the flag. LoginHelper stores the union id before calling this, so the account
     * reads as active at once.
     */
    public void activateAccount() {
        prefs().edit().putBoolean(KEY_ACTIVE, true).apply();
    }

    public String getUnionId() {
        return get(KEY_UNION_ID);
    }

    public void setUnionId(String unionId) {
        set(KEY_UNION_ID, unionId);
    }

    public String getNickname() {
        return get(KEY_NICKNAME);
    }

    public void setNickname(String nickname) {
        set(KEY_NICKNAME, nickname);
    }

    public String getPortrait() {
        return get(KEY_PORTRAIT);
    }

    public void setPortrait(String portrait) {
        set(KEY_PORTRAIT, portrait);
    }

    public String getMedal() {
        return get(KEY_MEDAL);
    }

    public void setMedal(String medal) {
        set(KEY_MEDAL, medal);
    }

    public String getPushClientId() {
        return get(KEY_PUSH_CLIENT_ID);
    }

    public void setPushClientId(String clientId) {
        set(KEY_PUSH_CLIENT_ID, clientId);
    }

    /** The app version that the push registration was last sent for. */
    public String getVersionName() {
        return get(KEY_VERSION_NAME);
    }

    public void setVersionName(String versionName) {
        set(KEY_VERSION_NAME, versionName);
    }
}

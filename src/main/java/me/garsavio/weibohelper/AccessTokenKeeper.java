/*
 * Stores a token's c() value, uid and expiry time under three keys in a private preferences file
 * and rebuilds an Oauth2AccessToken from them; whether the "token" key is present decides if
 * anything is returned.
 */
package me.garsavio.weibohelper;

import android.content.Context;
import android.content.SharedPreferences;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;

/** Keeps the Weibo access token in SharedPreferences. */
class AccessTokenKeeper {
    private static final String PREFS_NAME = "me.garsavio.weibohelper.token";

    static Oauth2AccessToken readAccessToken(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // With no stored token the method returns null; when only the others are missing, the uid
        // becomes null and the expiry 0.
        String token = prefs.getString("token", null);
        return token == null ? null
                : new Oauth2AccessToken(token, prefs.getString("uid", null), prefs.getLong("expires_time", 0));
    }

    static void writeAccessToken(Context context, Oauth2AccessToken token) {
        // Writes nothing when the token or its c() is null, so an earlier saved token stays;
        // apply() saves in the background.
        if (token != null && token.c() != null) {
            context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit()
                    .putString("token", token.c())
                    .putString("uid", token.getUid())
                    .putLong("expires_time", token.getExpiresTime())
                    .apply();
        }
    }
}

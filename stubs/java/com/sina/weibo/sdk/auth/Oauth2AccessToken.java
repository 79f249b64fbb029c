/* Stand-in for the Sina Weibo SDK 3.x, which no registry serves: called members, under the names the code calls. */
package com.sina.weibo.sdk.auth;

import android.os.Bundle;

/** An access token with its user id and expiry. */
public class Oauth2AccessToken {
    private final String token;
    private final String uid;
    private final long expiresTime;

    public Oauth2AccessToken(String token, String uid, long expiresTime) {
        this.token = token;
        this.uid = uid;
        this.expiresTime = expiresTime;
    }

    /** The token of an authorisation's values ("access_token", "uid", "expires_in" in seconds). */
    public static Oauth2AccessToken a(Bundle values) {
        long expiresIn = 0;
        try {
            expiresIn = Long.parseLong(values.getString("expires_in", "0"));
        } catch (NumberFormatException e) {
            expiresIn = 0;
        }
        return new Oauth2AccessToken(values.getString("access_token"), values.getString("uid"),
                System.currentTimeMillis() + expiresIn * 1000);
    }

    /** The token. */
    public String c() {
        return token;
    }

    public String getUid() {
        return uid;
    }

    public long getExpiresTime() {
        return expiresTime;
    }
}

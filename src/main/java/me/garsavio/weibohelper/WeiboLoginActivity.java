/*
 * onCreate builds an SsoHandler from the app key and redirect URL resources, then posts
 * AuthorizeTask to the decor view, so authHandler.a runs on the main thread after onCreate
 * returns. Each of AuthListener's three a methods ends in finishWith, which sends the local
 * broadcast and then closes the activity.
 */
package me.garsavio.weibohelper;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;

/**
 * Authorises the app with Weibo, then reports the outcome to WeiboHelper with a local broadcast
 * (ACTION_LOGGEDIN with the token and user id, or ACTION_FAILED) and closes.
 */
public class WeiboLoginActivity extends Activity {
    /**
     * Package-private so AuthorizeTask can reach it; it must be set in onCreate before the posted
     * task runs.
     */
    SsoHandler authHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        authHandler = new SsoHandler(this, new AuthInfo(this, getString(R.string.weibo_app_key),
                getString(R.string.weibo_redirect_url), ""));
        getWindow().getDecorView().post(new AuthorizeTask(this));
    }

    /**
     * Starts authorization through the login activity's handler.
     */
    static class AuthorizeTask implements Runnable {
        final WeiboLoginActivity loginActivity;

        AuthorizeTask(WeiboLoginActivity activity) {
            loginActivity = activity;
        }

        @Override
        public void run() {
            // Builds a fresh AuthListener, bound to the captured activity, on every run.
            loginActivity.authHandler.a(loginActivity.new AuthListener());
        }
    }

    /**
     * The broadcast goes through LocalBroadcastManager, so only receivers inside this app hear it,
     * and it is sent before finish().
     */
    private void finishWith(Intent result) {
        LocalBroadcastManager.getInstance(this).sendBroadcast(result);
        finish();
    }

    class AuthListener implements WeiboAuthListener {
        @Override
        public void a(Bundle values) {
            // TextUtils.isEmpty counts both a null and an empty c() as failure.
            Oauth2AccessToken token = Oauth2AccessToken.a(values);
            if (TextUtils.isEmpty(token.c())) {
                finishWith(new Intent(WeiboHelper.ACTION_FAILED));
                return;
            }
            // The token is saved only on this success path, before the broadcast goes out.
            AccessTokenKeeper.writeAccessToken(WeiboLoginActivity.this, token);
            // The username comes straight from the callback bundle and is null when that key is
            // absent.
            finishWith(new Intent(WeiboHelper.ACTION_LOGGEDIN)
                    .putExtra(WeiboHelper.EXTRA_TOKEN, token.c())
                    .putExtra(WeiboHelper.EXTRA_USER_ID, token.getUid())
                    .putExtra(WeiboHelper.EXTRA_USERNAME, values.getString(WeiboHelper.EXTRA_USERNAME)));
        }

        @Override
        public void a(WeiboException exception) {
            finishWith(new Intent(WeiboHelper.ACTION_FAILED));
        }

        @Override
        public void a() {
            finishWith(new Intent(WeiboHelper.ACTION_FAILED));
        }
    }
}

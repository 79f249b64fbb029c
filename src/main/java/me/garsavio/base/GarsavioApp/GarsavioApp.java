package me.garsavio.base.GarsavioApp;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import java.security.KeyStore;

import javax.net.ssl.HostnameVerifier;

import me.garsavio.g7anno.G7Anno;
import me.garsavio.g7anno.processor.G7Processor;

/**
 * The application base: keeps the instance for the static accessors and registers the app
 * class's processor for its broadcast responders on the LocalBroadcastManager, so that
 * ACTION_APP_INIT reaches initApplication.
 */
public abstract class GarsavioApp extends Application {
    private static GarsavioApp instance;

    public static GarsavioApp getInstance() {
        return instance;
    }

    public static Context getAppContext() {
        return instance.getApplicationContext();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        G7Processor processor = G7Anno.adaptProcessor(getClass());
        if (processor != null) {
            processor.registerReceiver(this, this);
        }
    }

    protected abstract HostnameVerifier getHostnameVerifier();

    protected abstract KeyStore getKeyStore();

    protected abstract void explorePackages(Context context);

    protected abstract String getAppName();

    protected abstract void initApplication(Context context, Intent intent);
}

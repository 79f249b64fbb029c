/*
 * Sets up the pedometer app process when the application is created. onCreate runs the HTTP client
 * setup first, which also scans the annotated navigator and service packages and names the file
 * storage. It then creates the shared singletons, registers push, opens the step-counter database
 * and starts its services, and initializes Samsung Health on Samsung devices. Last come the NBS
 * agent, for a hash-selected subset of devices, and the Countly analytics. onTerminate releases
 * the same singletons and the counter database, and initApplication answers the app-init broadcast
 * delivered through PedometerApp$$Processor.
 */
package me.garsavio.cypedometer;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.multidex.MultiDex;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.igexin.sdk.PushManager;
import com.networkbench.agent.impl.NBSAppAgent;
import com.samsung.android.sdk.shealth.Shealth;

import java.security.KeyStore;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;

import me.garsavio.G7Annotation.Navigator.NV;
import me.garsavio.G7Annotation.Service.SV;
import me.garsavio.Pedometer.Base.network.WebScheduler;
import me.garsavio.Pedometer.Databse.PedometerDb;
import me.garsavio.Pedometer.RemoteViews.BroadcastManager;
import me.garsavio.Pedometer.ToastHelper;
import me.garsavio.Pedometer.push.PushMessageHandler;
import me.garsavio.base.GarsavioApp.GarsavioApp;
import me.garsavio.base.GarsavioApp.CountlyUtil;
import me.garsavio.base.broadcast.BootBroadcastReceiver;
import me.garsavio.base.utils.FileUtility;
import me.garsavio.cypedometer.services.PedometerServiceManager;
import me.garsavio.cypedometer.utils.CommonUtils;
import me.garsavio.g7anno.annotation.BroadcastResponder;
import me.garsavio.g7network.G7HttpClient;
import me.garsavio.pedometerservice.PedometerCounterService;
import me.garsavio.push.PushReceiver;

import rx.Subscription;

public class PedometerApp extends GarsavioApp {
    /**
     * Set only in initHttpClient, so it stays null until onCreate has run.
     */
    public static String httpAgent;

    private Subscription subscription;

    @Override
    public void onCreate() {
        super.onCreate();

        MultiDex.install(this);

        // Must run before the other steps because it also calls explorePackages and
        // FileUtility.init.
        initHttpClient();
        initLibraries(getApplicationContext());
        initPush(getApplicationContext());
        // Opens the counter database and then starts the services that use it.
        startPedometerServices(getApplicationContext());
        initShealth();
        initNbsAgent();
        CountlyUtil.getInstance(this).configure();
    }

    private void initComponents() {
        initHttpClient();
        initLibraries(getApplicationContext());
        initPush(getApplicationContext());
        startPedometerServices(getApplicationContext());
        initShealth();
        initNbsAgent();
        CountlyUtil.getInstance(this).configure();
    }

    /**
     * Uses the platform's default hostname check for the HTTP client's TLS connections.
     */
    @Override
    protected final HostnameVerifier getHostnameVerifier() {
        return HttpsURLConnection.getDefaultHostnameVerifier();
    }

    /**
     * Loading with a null stream creates an empty keystore of the platform default type. If any
     * step throws, the result is null, and initHttpClient then leaves the client's keystore unset.
     */
    @Override
    protected final KeyStore getKeyStore() {
        KeyStore keystore = null;
        try {
            keystore = KeyStore.getInstance(KeyStore.getDefaultType());
            keystore.load(null, null);
        } catch (Exception e) {
            keystore = null;
        }
        return keystore;
    }

    @Override
    protected final void explorePackages(Context context) {
        NV.explorePackage(context);
        SV.explorePackage(context);
    }


    @Override
    protected final String getAppName() {
        return "CyPedometer";
    }

    private void initHttpClient() {
        // Scans the NV packages first and then the SV packages before any other setup in this
        // method.
        explorePackages(getApplicationContext());

        String name = getApplicationContext().getPackageName();
        // This keeps only the last package segment, so "me.garsavio.Pedometer" gives "Pedometer". A
        // name with no dot is used whole.
        int idx = name.lastIndexOf('.');
        if (idx >= 0) {
            name = name.substring(idx + 1);
        }
        FileUtility.init(name);

        G7HttpClient webClient = G7HttpClient.getInstance(getApplicationContext());

        // The system user agent is saved before the client's own agent is set to the fixed app
        // name.
        httpAgent = System.getProperty("http.agent");
        webClient.setUserAgent("CyPedometer");
        KeyStore keyStore = getKeyStore();

        // A null keystore from getKeyStore is skipped, but the hostname verifier is always
        // applied.
        if (keyStore != null) {
            webClient.setSSLKeyStore(keyStore);
        }
        webClient.setSSLVerifier(getHostnameVerifier());

    }

    private static void releaseLibraries() {
        WebScheduler.release();
        BroadcastManager.release();
        ToastHelper.release();
        PedometerDb.release();
        BroadcastManager.release();
    }

    private static void initLibraries(Context context) {
        WebScheduler.getInstance(context);
        BroadcastManager.init(context);
        ToastHelper.init(context);
        PedometerDb.getInstance(context);
        BroadcastManager.init(context);
    }

    /**
     * Registers the message handler class before the push SDK is initialized.
     */
    private static void initPush(Context context) {
        PushReceiver.setListenerClass(PushMessageHandler.class);
        PushManager.getInstance().initialize(context);
    }

    /**
     * 启动底层服务
     */
    private static void startPedometerServices(Context context) {
        // The matching releaseDatabase call is made in onTerminate.
        PedometerCounterService.initDatabase(context);

        PedometerServiceManager.startServices(context);
    }

    private static void releaseCounterService() {
        PedometerCounterService.releaseDatabase();
    }


    /**
     * 启动三星运动服务
     */
    private void initShealth() {
        //初始化三星的SDK
        String manufacturer = Build.MANUFACTURER;
        // The check is an exact, case-sensitive match against "samsung". An empty manufacturer
        // skips the SDK entirely.
        if (!TextUtils.isEmpty(manufacturer)) {
            if(PRODUCT_MANUFACTURER.equals(manufacturer)) {
                Shealth mShealth = new Shealth();
                try {
                    // Any exception from the SDK is swallowed, so the rest of app startup
                    // continues.
                    mShealth.initialize(this);
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * 启动听云.
     */
    private void initNbsAgent() {
        //听云
        if (isCloudServiceEnabled()) {
            // Runs only for devices picked by isCloudServiceEnabled.
            NBSAppAgent.setLicenseKey("YOUR_NBS_LICENSE_KEY").withLocationServiceEnabled(true).start(this.getApplicationContext());
        }
    }

    /**
     * 确定ID信息是否启动听云.
     */
    private boolean isCloudServiceEnabled() {
        boolean enable = false;
        // Reading the device id can throw SecurityException when the permission is missing. The id
        // then stays null and the agent stays off.
        TelephonyManager tm = (TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);
        String id = null;
        try {
            id = tm.getDeviceId();
        } catch (SecurityException e) {
            // without the permission to read it the id stays unknown
        }
        if (!TextUtils.isEmpty(id)) {
            try {
                // Any exception in hashing or parsing is caught below, leaving enable false.
                String sha1Result = CommonUtils.toHex40(id);
                if (!TextUtils.isEmpty(sha1Result)) {
                    // This takes the 12 characters that end one before the last character and
                    // parses them as a decimal long. Any non-digit among them throws, which
                    // disables the agent. For example, "000000000008" gives 8.
                    long tailStr = Long.valueOf(sha1Result.substring(sha1Result.length() - 13, sha1Result.length()-1));
                    // With the divisor 7, the remainder is 0 to 6. Only a remainder of 1 enables
                    // the agent, so 8 gives 8 % 7 = 1 and enables it.
                    int res = (int)(tailStr % getDivisor());
                    enable = (res == 1);
                }
            } catch (Exception e) {
            }
        }
        return enable;
    }

    /**
     * Called by PedometerApp$$Processor when the app-init broadcast arrives. It registers the boot
     * receiver for this application.
     */
    @Override
    @BroadcastResponder(action = "me.garsavio.GarsavioApp.ACTION_APP_INIT")
    protected void initApplication(Context context, Intent intent) {
        BootBroadcastReceiver.init(this);

    }

    /**
     * Releases the singletons that initLibraries created and closes the counter database opened in
     * startPedometerServices.
     */
    @Override
    public void onTerminate() {
        super.onTerminate();
        if (subscription != null) {
            subscription.unsubscribe();
        }
        WebScheduler.release();
        BroadcastManager.release();
        ToastHelper.release();
        PedometerDb.release();
        BroadcastManager.release();
        PedometerCounterService.releaseDatabase();
    }


    private static String getVersionName() {
        Context context = GarsavioApp.getAppContext();
        String versionName = null;
        try {
            PackageInfo pi = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0);
            versionName = pi.versionName;

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return versionName;
    }

    /**
     * Modulus used by isCloudServiceEnabled to choose which devices start the NBS agent.
     */
    public static int getDivisor() {
        return 7;
    }

    private static final int DIVISOR = 7;

    /**
     * Compared exactly with Build.MANUFACTURER in initShealth.
     */
    private static final String PRODUCT_MANUFACTURER = "samsung";
}

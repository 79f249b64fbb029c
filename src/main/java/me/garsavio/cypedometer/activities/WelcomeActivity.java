/*
 * Runs the splash screen. On launch it may first ask a preinstall question, then sets up analytics
 * and networking, loads daily info in the background, and decides whether to show an advert before
 * moving on. Users who have not yet passed the intro go straight to the next screen. Others see a
 * cached image advert read from preferences or, failing that, an advert fetched from Inmobi. Both
 * adverts share one Handler-driven countdown runnable that rewrites the countdown text each second
 * and calls goToNextScreen at its end. Skip, back, errors and empty results lead to goToNextScreen
 * too, which picks intro or home from the learned flag, cancels the countdown and finishes.
 */
package me.garsavio.cypedometer.activities;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.content.LocalBroadcastManager;
import android.telephony.TelephonyManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.view.Display;
import android.view.KeyEvent;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import me.garsavio.Assistant.utils.ResUtils;
import me.garsavio.G7Annotation.Navigator.NV;
import me.garsavio.G7Annotation.Utils.PreferenceUtils;
import me.garsavio.Pedometer.Base.PActivity;
import me.garsavio.Pedometer.Base.consts.UMengUtils;
import me.garsavio.Pedometer.Base.network.NetworkHelper;
import me.garsavio.Pedometer.DailyRequest.DailyRequestManager;
import me.garsavio.Pedometer.InmobiAd.GetAdOperation;
import me.garsavio.Pedometer.InmobiAd.InmobiAdData;
import me.garsavio.Pedometer.InmobiAd.InmobiAdvertisementActivity;
import me.garsavio.Pedometer.InmobiAd.PingOperation;
import me.garsavio.Pedometer.InmobiAd.UpdateInmobiAdInfo;
import me.garsavio.Pedometer.Manager.PedometerAdManager;
import me.garsavio.Pedometer.Meizu.MeizuUtils;
import me.garsavio.Pedometer.Settings.IntroActivity;
import me.garsavio.Pedometer.Settings.TencentUploader;
import me.garsavio.Pedometer.Upgrade.ProgramUpdateManager;
import me.garsavio.Pedometer.WebOperations.WebOperation;
import me.garsavio.Pedometer.WebOperations.WebOperationScheduler;
import me.garsavio.Pedometer.advertisements.AdvertisementActivity;
import me.garsavio.base.GarsavioApp.GarsavioApp;
import me.garsavio.base.GarsavioApp.CountlyUtil;
import me.garsavio.base.GarsavioApp.NetworkConfig;
import me.garsavio.base.os.DeviceUtility;
import me.garsavio.base.utils.NetUtils;
import me.garsavio.cypedometer.PedometerApp;
import me.garsavio.cypedometer.R;
import me.garsavio.cypedometer.networks.DailyInfo;
import me.garsavio.cypedometer.networks.DailyInfoResource;
import me.kPpw.Lk;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class WelcomeActivity extends PActivity {

    /**
     * Preference key set to true once the user ticks the checkbox in the preinstall dialog. While
     * it is absent or false and is_preinstalled is on, the dialog appears on each launch.
     */
    private final static String PREINSTALL_KEY = "me.garsavio.Pedometer.preinstall";
    /**
     * Preference key that stays false until resolveNextActivity first sends the user to the intro.
     * It decides between intro and home, and whether any advert is tried.
     */
    private final static String LEARNED_PREFS_KEY = "app_learned_prefs";
    /**
     * Delay before scheduleOrLaunch starts the advert path.
     */
    private static final int START_DELAY_MS = 100;
    ImageView firstLogo, webImage;
    TextView countdownText;
    View skipView;
    /**
     * Countdown steps taken so far. The first run of countdownTask only moves it from 0 to 1
     * without drawing, so the first number appears one second after the post.
     */
    int tickCount = 0;
    SharedPreferences prefs;
    private Context appContext;
    private Subscription dailyInfoSubscription;
    private Subscription initSubscription;
    /**
     * Carries only countdownTask, so removeCallbacks on it cancels just the countdown.
     */
    Handler handler = new Handler();
    /**
     * Total set by the advert paths. While it is 0, the runnable keeps rescheduling itself without
     * drawing or advancing, so a countdown posted before its total is known waits for it.
     */
    int countdownTotal;
    /**
     * Runs on the main thread through handler and reads tickCount and countdownTotal, which the
     * advert callbacks also set.
     */
    Runnable countdownTask = new Runnable() {
        @Override
        public void run() {

            try {
                // Rescheduled before any check, so it ticks once a second until removeCallbacks
                // cancels it, as goToNextScreen, onPause and the fetched-ad image load do. An
                // exception below is printed and does not stop the ticking.
                handler.postDelayed(this, 1000);
                if (tickCount <= 0) {
                    tickCount++;
                    return;
                }
                // Draws countdownTotal-1-tickCount and then advances. With countdownTotal 7 the
                // numbers run 5, 4, 3, 2, 1, 0 over six ticks.
                if (tickCount <= countdownTotal - 1) {
                    String half = Integer.toString(countdownTotal - 1 - tickCount++) + "s\n跳过";
                    SpannableString ss1 = new SpannableString(half);
                    // This span covers only index 0, the leading digit of the count.
                    ss1.setSpan(new TextAppearanceSpan(WelcomeActivity.this, R.style.CountNumber), 0,
                            1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    // The label after the newline gets the small text style, from its first
                    // character through its last.
                    ss1.setSpan(new TextAppearanceSpan(WelcomeActivity.this, R.style.TextAppearance_Small),
                            half.indexOf("跳"),
                            half.indexOf("过") + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    countdownText.setText(ss1, TextView.BufferType.SPANNABLE);
                }
                // Checked after the increment above, so the tick that draws 0 also leaves the
                // screen in that same run.
                if (tickCount == countdownTotal) {
                    goToMainFromCountdown();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_welcome);

        firstLogo = (ImageView) findViewById(R.id.welcome_iv_first_logo);
        webImage = (ImageView) findViewById(R.id.welcome_iv_web_image);
        countdownText = (TextView) findViewById(R.id.welcome_tv);
        skipView = findViewById(R.id.welcome_tv_skip);
        appContext = getApplicationContext();
        prefs = PreferenceManager.getDefaultSharedPreferences(appContext);
        initPrefs();
        updateLogoVisibility();
        // Either shows the preinstall dialog or goes straight to initAppAndLaunch. No app setup
        // happens until one of these completes.
        checkPreinstallPrompt();

    }

    private void initPrefs() {
        prefs = PreferenceManager.getDefaultSharedPreferences(appContext);
    }

    /**
     * The is_first_release resource shows the first logo; otherwise the logo is removed from the
     * layout.
     */
    private void updateLogoVisibility() {
        if (getResources().getBoolean(R.bool.is_first_release)) {
            firstLogo.setVisibility(View.VISIBLE);
        } else {
            firstLogo.setVisibility(View.GONE);
        }
    }

    /**
     * The dialog cannot be cancelled, so it ends through its buttons. Confirm continues into
     * initAppAndLaunch; cancel finishes the activity without any setup.
     */
    private void checkPreinstallPrompt() {
        if (getResources().getBoolean(R.bool.is_preinstalled)
                && !PreferenceUtils.get(appContext, PREINSTALL_KEY, false)) {
            LinearLayout preinstallView = new LinearLayout(this);
            CheckBox checkBox = new CheckBox(this);
            checkBox.setText("不再提示");
            checkBox.setTextColor(getResources().getColor(android.R.color.white));
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.leftMargin = getResources().getDimensionPixelSize(R.dimen.margin20);
            checkBox.setLayoutParams(layoutParams);
            preinstallView.addView(checkBox);

            new AlertDialog.Builder(this).setTitle("系统提示").setMessage(R.string.flow_prompt_msg)
                    .setView(preinstallView).setPositiveButton("确定", (dialog, which) -> onPreinstallDialogConfirmed(checkBox))
                    .setNegativeButton("取消", (dialog, which) -> exitOnNegative()).setOnCancelListener(dialog -> exitOnCancel())
                    .setCancelable(false).show();
        } else {
            initAppAndLaunch();
        }
    }

    /**
     * Performs the same check and shows the same dialog as checkPreinstallPrompt.
     */
    private void showPreinstallDialog() {
        if (getResources().getBoolean(R.bool.is_preinstalled)
                && !PreferenceUtils.get(appContext, PREINSTALL_KEY, false)) {
            LinearLayout preinstallView = new LinearLayout(this);
            CheckBox checkBox = new CheckBox(this);
            checkBox.setText("不再提示");
            checkBox.setTextColor(getResources().getColor(android.R.color.white));
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.leftMargin = getResources().getDimensionPixelSize(R.dimen.margin20);
            checkBox.setLayoutParams(layoutParams);
            preinstallView.addView(checkBox);

            new AlertDialog.Builder(this).setTitle("系统提示").setMessage(R.string.flow_prompt_msg)
                    .setView(preinstallView).setPositiveButton("确定", (dialog, which) -> onPreinstallDialogConfirmed(checkBox))
                    .setNegativeButton("取消", (dialog, which) -> exitOnNegative()).setOnCancelListener(dialog -> exitOnCancel())
                    .setCancelable(false).show();
        } else {
            initAppAndLaunch();
        }
    }

    /**
     * Stores the don't-ask-again flag only when the box is ticked, then continues the launch the
     * same way as when no dialog is needed.
     */
    private void onPreinstallDialogConfirmed(CheckBox preinstallView) {
        if (preinstallView.isChecked()) {
            PreferenceUtils.set(getApplicationContext(), PREINSTALL_KEY, true);
        }
        initAppAndLaunch();
    }

    /**
     * Both dialog exits finish without navigating, so the app closes at the splash.
     */
    private void exitOnCancel() {
        finish();
    }

    private void exitOnNegative() {
        finish();
    }

    /**
     * Runs app-wide setup, then chooses between an advert and moving on. Both steps run on the
     * main thread.
     */
    final void initAppAndLaunch() {
        initAppCore();
        // The observable emits a single null and the subscription has no handlers. It is kept in a
        // field so onDestroy can unsubscribe it.
        initSubscription = Observable.just(null).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe();
        scheduleOrLaunch();
    }

    /**
     * The analytics config reads the vendor name from NetworkConfig, which is created just before,
     * after the common request parameters are built. Returns null as Void.
     */
    private Void initAppCore() {
        NetworkHelper.buildCommonParams(appContext);
        NetworkConfig.getInstance();

        MobclickAgent.startWithConfigure(new MobclickAgent.UMAnalyticsConfig(WelcomeActivity.this,
                getString((R.string.umeng_key)), NetworkConfig.getInstance().getVendorName()));

        // The launch intent's extras are passed as they are; getExtras gives null when the intent
        // carries none.
        new TencentUploader(this).upload(getIntent().getExtras());

        DailyRequestManager.requestDailyEvent(this);

        // Announces app setup to local receivers in this process only.
        LocalBroadcastManager.getInstance(appContext).sendBroadcast(new Intent("me.garsavio.GarsavioApp.ACTION_APP_INIT"));
        // The daily info request starts last, and its error path also leaves this screen.
        subscribeDailyInfo(getApplicationContext());

        return null;
    }

    /**
     * Both Rx subscriptions are released so that a late daily info result does not reach a
     * destroyed activity.
     */
    @Override
    protected void onDestroy() {
        if (dailyInfoSubscription != null) {
            dailyInfoSubscription.unsubscribe();
        }
        if (initSubscription != null) {
            initSubscription.unsubscribe();
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        // The countdown stops when the screen leaves the foreground, and onResume posts it again.
        handler.removeCallbacks(countdownTask);
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // An advert is up once the skip view shows, and its countdown goes on from where it was.
        if (skipView.getVisibility() == View.VISIBLE) {
            handler.post(countdownTask);
        }
    }

    /**
     * Loads daily info on the io scheduler and handles it on the main thread. A result only
     * updates stored state, but an error calls goToNextScreen, which can end the splash even while
     * an advert is counting down.
     */
    private void subscribeDailyInfo(Context context) {
        Context appContext = context.getApplicationContext();
        dailyInfoSubscription = new DailyInfoResource(appContext).getDailyInfo()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(value -> handleDailyInfo(value), value -> goToNextScreen());
    }

    private void goToMainFromCountdown(){
        goToNextScreen();
    }

    /**
     * Hands the version and URL to the update manager. It then stores only the first advert, or
     * clears the stored advert flag when the list is null or empty.
     */
    private void handleDailyInfo(DailyInfo dailyInfo) {
        ProgramUpdateManager.getInstance(getApplicationContext())
                .checkUpdate(dailyInfo.updateVersion, dailyInfo.updateUrl);
        List<DailyInfo.AdvertBean> adverts = dailyInfo.adverts;
        if (adverts == null || adverts.isEmpty()) {
            PedometerAdManager.getInstance();
            PedometerAdManager.clearAdFlag();
            return;
        }
        DailyInfo.AdvertBean ad = adverts.get(0);
        PedometerAdManager.getInstance().saveAdvert(ad);
    }

    /**
     * Opens the advert screen and finishes without going to home or intro. The countdown is
     * cancelled so that it cannot also navigate.
     */
    public void gotoShowAdView(View view) {
        NV.o(this, AdvertisementActivity.class);
        UMengUtils.logEvent("WelcomeClickAd");
        handler.removeCallbacks(countdownTask);
        finish();
    }

    /**
     * Users who have not finished the intro skip adverts entirely.
     */
    private void scheduleOrLaunch() {
        if (PreferenceUtils.get(appContext, LEARNED_PREFS_KEY, false)){
            // Posted on a new Handler rather than handler, so removeCallbacks(countdownTask) and
            // onPause do not cancel it. A screen already left shows no advert.
            new Handler().postDelayed(() -> {
                if (!isFinishing()) {
                    showCachedFirstAd();
                }
            }, START_DELAY_MS);
        } else {
            goToNextScreen();
        }
    }

    private void showCachedFirstAd() {
        // a cached first-screen ad is shown if present, otherwise an Inmobi ad is requested
        if (!prefs.getBoolean("first_ad_is_have_prefs", false)) {
            fetchInmobiAd();
            return;
        }

        // An empty stored URL counts as no cached ad and falls back to a fetched one.
        final String adImageUrl = prefs.getString("first_ad_image_url_prefs", "");
        if (!adImageUrl.isEmpty()) {
            // A missing display time gives 0, so countdownTotal becomes 2 and the count draws 0
            // once and then leaves.
            int adTime = prefs.getInt("first_ad_time_prefs", 0);
            showWebAd(adImageUrl, adTime);
            // When offline, the ad image is made non-clickable.
            if (!NetUtils.isNetworkConnected(GarsavioApp.getInstance())) {
                webImage.setClickable(false);
            }
        } else {
            fetchInmobiAd();
        }
    }

    /**
     * Sends one ad request that describes the device and network. The callback either shows the ad
     * with a countdown or leaves the screen. The learned-flag check repeats the guard in
     * scheduleOrLaunch for callers that reach this directly.
     */
    final void fetchInmobiAd() {
        if (!PreferenceUtils.get(appContext, LEARNED_PREFS_KEY, false)) {
            goToNextScreen();
            return;
        }
        GetAdOperation.GetInmobiAdParams adParams = new GetAdOperation.GetInmobiAdParams();
        adParams.aid = DeviceUtility.getInstance(this).getDeviceId();
        adParams.locale = Locale.getDefault().toString();

        TelephonyManager telManager = (TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);
        adParams.carrier = telManager.getNetworkOperatorName();

        ConnectivityManager conManager =
                (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = conManager.getActiveNetworkInfo();
        // With no active network, connection type and orientation keep their defaults in the
        // params, and the request is still sent.
        if (netInfo != null) {
            // set current connection type param
            switch (netInfo.getType()) {
                case ConnectivityManager.TYPE_WIFI:
                    adParams.connectionType = 2;
                    break;
                case ConnectivityManager.TYPE_MOBILE:
                    // Mobile networks are split by radio type: IDEN gives 3, HSDPA 4, LTE 5, and
                    // any other type 0.
                    switch (telManager.getNetworkType()) {
                        case TelephonyManager.NETWORK_TYPE_IDEN:
                            adParams.connectionType = 3;
                            break;
                        case TelephonyManager.NETWORK_TYPE_HSDPA:
                            adParams.connectionType = 4;
                            break;
                        case TelephonyManager.NETWORK_TYPE_LTE:
                            adParams.connectionType = 5;
                            break;
                        default:
                            adParams.connectionType = 0;
                            break;
                    }
                    break;
                case ConnectivityManager.TYPE_ETHERNET:
                    adParams.connectionType = 1;
                    break;
                default:
                    adParams.connectionType = 0;
                    break;
            }

            //set orientation
            WindowManager wMgr = getWindowManager();
            Display disp = wMgr.getDefaultDisplay();
            // Display rotation maps as follows: 0 to 1, 180 to 2, 90 to 3, and 270 to 4.
            switch (disp.getRotation()) {
                case Surface.ROTATION_0:
                    adParams.orientation = 1;
                    break;
                case Surface.ROTATION_180:
                    adParams.orientation = 2;
                    break;
                case Surface.ROTATION_90:
                    adParams.orientation = 3;
                    break;
                case Surface.ROTATION_270:
                    adParams.orientation = 4;
                    break;
                default:
                    adParams.orientation = 1;
                    break;
            }
        }
        // The user agent is read here on the main thread, before the request is handed off.
        UpdateInmobiAdInfo.fetchAd(this, adParams,
                new WebOperation.WebOperationCallback() {
                    @Override
                    public final void onOperationReturn(WebOperation Op, WebOperation.WebOperationRequestResult Result) {
                        // A screen already left has opened the next one.
                        if (isFinishing()) {
                            return;
                        }
                        // A reply that fails isAdDataValid leaves the screen, the same as an
                        // error.
                        InmobiAdData adData = (InmobiAdData) Result.getData();
                        if (!isAdDataValid(adData)) {
                            goToNextScreen();
                            return;
                        }
                        if (!TextUtils.isEmpty(adData.toString())) {
                            showInmobiAd(adData);
                        }
                        // A provisional count of 7 draws 5 down to 0 and leaves if the image never
                        // finishes. showInmobiAd replaces it once the image loads.
                        countdownTotal = 7;
                        handler.post(countdownTask);
                    }

                    @Override
                    public final void onOperationError(WebOperation Op, Exception Error) {
                        if (isFinishing()) {
                            return;
                        }
                        goToNextScreen();
                    }
                }, getUserAgent());
    }

    /**
     * Valid means the first ad has content, an image URL and both tracking reports. Later ads are
     * not inspected.
     */
    private static boolean isAdDataValid(InmobiAdData adData) {
        if (adData == null) {
            return false;
        }

        if (adData.ads == null || adData.ads.size() <= 0 || adData.ads.get(0).content == null ||
                adData.ads.get(0).tracking == null || adData.ads.get(0).content == null
                || adData.ads.get(0).content.image == null ||
                adData.ads.get(0).content.image.imageUrl == null ||
                adData.ads.get(0).tracking.eventReport8 == null ||
                adData.ads.get(0).tracking.eventReport18 == null) {
            return false;
        }

        return true;
    }

    /**
     * Fills the same request fields as fetchInmobiAd with the same mappings. It returns right
     * after the carrier when no network is active, leaving connection type and orientation unset.
     */
    private void fillAdParams(GetAdOperation.GetInmobiAdParams params) {
        params.aid = DeviceUtility.getInstance(this).getDeviceId();
        params.locale = Locale.getDefault().toString();

        TelephonyManager telManager = (TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);
        params.carrier = telManager.getNetworkOperatorName();

        ConnectivityManager connManager =
                (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connManager.getActiveNetworkInfo();
        if (networkInfo == null) {
            return;
        }
        // set current connection type param
        switch (networkInfo.getType()) {
            case ConnectivityManager.TYPE_WIFI:
                params.connectionType = 2;
                break;
            case ConnectivityManager.TYPE_MOBILE:
                switch (telManager.getNetworkType()) {
                    case TelephonyManager.NETWORK_TYPE_IDEN:
                        params.connectionType = 3;
                        break;
                    case TelephonyManager.NETWORK_TYPE_HSDPA:
                        params.connectionType = 4;
                        break;
                    case TelephonyManager.NETWORK_TYPE_LTE:
                        params.connectionType = 5;
                        break;
                    default:
                        params.connectionType = 0;
                        break;
                }
                break;
            case ConnectivityManager.TYPE_ETHERNET:
                params.connectionType = 1;
                break;
            default:
                params.connectionType = 0;
                break;
        }

        //set orientation
        WindowManager windowManager = getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        switch (display.getRotation()) {
            case Surface.ROTATION_0:
                params.orientation = 1;
                break;
            case Surface.ROTATION_180:
                params.orientation = 2;
                break;
            case Surface.ROTATION_90:
                params.orientation = 3;
                break;
            case Surface.ROTATION_270:
                params.orientation = 4;
                break;
            default:
                params.orientation = 1;
                break;
        }
    }

    /**
     * Shows the cached image ad with a skip control. The countdown is posted at once, before the
     * image callback sets countdownTotal, so it idles until Picasso reports success or error.
     */
    private void showWebAd(String imageUrl, int adTime) {
        webImage.setVisibility(View.VISIBLE);
        skipView.setVisibility(View.VISIBLE);
        skipView.setOnClickListener(v -> goToMainFromAd()); // skip the ad
        Picasso.with(getApplicationContext()).load(imageUrl).into(webImage, new Callback() {
            @Override
            public void onSuccess() {
                firstLogo.setVisibility(View.INVISIBLE);
                // Applied only once the image has loaded. adTime 3 gives countdownTotal 5, shown
                // as 3, 2, 1, 0. An image that fails to load is counted down the same, over the logo.
                countdownTotal = adTime + 2;
            }

            @Override
            public void onError() {
                countdownTotal = adTime + 2;
            }
        });
        handler.post(countdownTask);

        UMengUtils.logEvent("WelcomeShowAd");
    }

    private void goToMainFromAd() {
        goToNextScreen();
    }

    /**
     * Shows a fetched ad. Tracking and click handling are set only after the image loads, and a
     * load error leaves the screen.
     */
    private void showInmobiAd(InmobiAdData adData) {
        webImage.setVisibility(View.VISIBLE);
        skipView.setVisibility(View.VISIBLE);
        skipView.setOnClickListener(v -> goToMainFromAd()); // skip the ad
        firstLogo.setVisibility(View.INVISIBLE);
        Picasso.with(this).load(adData.ads.get(0).content.image.imageUrl).fit().into(webImage,
                new Callback() {
                    @Override
                    public void onSuccess() {
                        // Cancels the provisional count from fetchInmobiAd and resets tickCount,
                        // so the count restarts from the beginning rather than continuing the
                        // earlier one.
                        handler.removeCallbacks(countdownTask);
                        reportTracking("show", adData.ads.get(0).tracking);
                        // A click reports the click URLs, opens the next screen and finishes, then
                        // opens the ad screen on top with the ad id and landing URL under keys z5
                        // and z6.
                        webImage.setOnClickListener(v -> {
                            reportTracking("click", adData.ads.get(0).tracking);
                            goToMainFromAd();
                            NV.o(WelcomeActivity.this, InmobiAdvertisementActivity.class, "z5",
                                    adData.ads.get(0).adId, "z6",
                                    adData.ads.get(0).content.landingUrl);
                        });
                        countdownTotal = 5;
                        tickCount = 0;
                        handler.post(countdownTask);
                    }

                    @Override
                    public void onError() {
                        goToMainAfterAdError();
                    }
                });
    }

    private void goToMainAfterAdError() {
        goToNextScreen();
    }

    /**
     * A name equal to show, ignoring case, pings each eventReport18 URL; any other name pings each
     * eventReport8 URL. Each ping gets its own scheduler and a user agent read per URL.
     */
    private void reportTracking(String eventName, InmobiAdData.EventTracking trackInfo) {
        if (eventName.equalsIgnoreCase("show")) {
            for (int i = 0; i < trackInfo.eventReport18.urls.size(); i++) {
                PingOperation pingOperation = new PingOperation(this,
                        trackInfo.eventReport18.urls.get(i), 0, getUserAgent());
                pingOperation.sendOperation(new WebOperationScheduler(this));
            }
        } else {
            for (int i = 0; i < trackInfo.eventReport8.urls.size(); i++) {
                PingOperation pingOperation = new PingOperation(this,
                        trackInfo.eventReport8.urls.get(i), 0, getUserAgent());
                pingOperation.sendOperation(new WebOperationScheduler(this));
            }
        }
    }

    /**
     * The one exit used by skip, back, countdown end, errors and first-run launch. Resolving the
     * class may set the learned flag, and removing the callback stops a queued tick from calling
     * this again after finish.
     */
    final void goToNextScreen() {
        NV.o(this, resolveNextActivity());
        handler.removeCallbacks(countdownTask);
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);

    }

    /**
     * Back does not close the splash; it moves on the same way as skip.
     */
    @Override
    public void onBackPressed() {
        goToNextScreen();

    }

    /**
     * The first call with the flag unset stores the flag and reports device info, so the intro and
     * the report happen once per stored flag. Later calls return the home class.
     */
    private Class<?> resolveNextActivity(){
        if (PreferenceUtils.get(appContext, LEARNED_PREFS_KEY, false)) {
            return MeizuUtils.getHomeActivityClass();
        } else {
            PreferenceUtils.set(appContext, LEARNED_PREFS_KEY, true);
            reportDeviceInfo();
            return IntroActivity.class;
        }
    }

    /**
     * Builds a map of build and device fields and records it as one analytics event.
     */
    private void reportDeviceInfo(){

        HashMap<String, String> infoMap = new HashMap<>();
        infoMap.put("build_board", Build.BOARD);  // 主板
        infoMap.put("build_bootloader", Build.BOOTLOADER);// 系统启动程序版本号
        infoMap.put("build_brand", Build.BRAND);// 品牌
        infoMap.put("build_device", Build.DEVICE);// 设备驱动名称
        infoMap.put("build_display", Build.DISPLAY);// 系统源代码构建编号
        infoMap.put("build_hardware", Build.HARDWARE);// 硬件名称
        infoMap.put("build_host", Build.HOST); // Build HOST值
        infoMap.put("build_manufacturer", Build.MANUFACTURER);//制造商
        infoMap.put("build", Build.ID); // 编号
        infoMap.put("build_model", Build.MODEL);//机型
        infoMap.put("build_product", Build.PRODUCT);// 产品名称
        infoMap.put("build_serial", Build.SERIAL);// SERIAL
        infoMap.put("build_type", Build.TYPE);// TYPE
        infoMap.put("build_version_release", Build.VERSION.RELEASE);//Android系统版本号
        infoMap.put("build_version_incremental", Build.VERSION.INCREMENTAL); // BUILD
        infoMap.put("build_tags", Build.TAGS); //修订列表
        infoMap.put("build_cpu_abi", Build.CPU_ABI);//CPU指令集
        infoMap.put("build_cpu_abi2", Build.CPU_ABI2);//CPU副指令集
        infoMap.put("build_fingerprint", Build.FINGERPRINT); // 输出Build签名

        DeviceUtility deviceUtility = DeviceUtility.getInstance(this);
        infoMap.put("device_id", deviceUtility.getDeviceId());
        infoMap.put("wifi_mac", deviceUtility.getWifiMac()); // Wifi MAC address
        infoMap.put("resolution", ResUtils.getScreenHeight(this) + "*" + ResUtils.getScreenWidth(this)); // 手机分辨率
        infoMap.put("web_agent", getUserAgent());
        infoMap.put("http_agent", PedometerApp.httpAgent);

        // getPhoneCount is looked up by reflection. If it is absent or fails, the exception is
        // printed and the map is sent without build_phone_count.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            try {
                Method getPhones = TelephonyManager.class.getDeclaredMethod("getPhoneCount");
                getPhones.setAccessible(true);
                TelephonyManager telephonyManager = (TelephonyManager)getSystemService(
                        Context.TELEPHONY_SERVICE);
                int phoneCount = (Integer)getPhones.invoke(telephonyManager); // sim卡数量
                infoMap.put("build_phone_count", String.valueOf(phoneCount));

            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }

        // The helper instance is created with this context before the static recordEvent is
        // called.
        CountlyUtil.getInstance(this);
        CountlyUtil.recordEvent("Cyp_new_device_info_v2", infoMap);
    }
    /**
     * Builds a new WebView on each call to read the default user agent, so it must run on the main
     * thread, and the work repeats on every call.
     */
    final String getUserAgent(){
        return new WebView(this).getSettings().getUserAgentString();
    }

    /**
     * Runs before onCreate, so the context is handed to Lk and the native library named live is
     * loaded before any other code in this activity. A missing library throws here.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
        Lk.setContext(newBase);
        System.loadLibrary("live");
    }
}

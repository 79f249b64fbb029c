/*
 * Hosts the web pages of a step event in a WebView and maps their links onto app navigation. The
 * starting URL comes from the "url" extra. onCreate sorts it into a page type and appends the
 * user's union id. For the index page it also adds the latest step value, its date key and a share
 * button. Links the page tries to open go to shouldOverrideUrl, which reloads in place, opens a
 * dialog or starts another EventsActivity.
 */
package me.garsavio.Pedometer.Events;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import me.garsavio.GarsavioDoctor.Utility.SNSUtils.GarsavioShareDialog;
import me.garsavio.G7Annotation.Navigator.NV;
import me.garsavio.Pedometer.Account.LoginDialog;
import me.garsavio.Pedometer.Account.User;
import me.garsavio.Pedometer.Base.PActivity;
import me.garsavio.Pedometer.Base.SupportMethods;
import me.garsavio.Pedometer.Controler.WebViewController;
import me.garsavio.Pedometer.DailyRequest.DailyRequestManager;
import me.garsavio.Pedometer.Manager.PedometerDailyData;
import me.garsavio.Pedometer.Manager.StepCounterManager;
import me.garsavio.base.GarsavioApp.NetworkConfig;
import me.garsavio.cypedometer.R;
import me.garsavio.g7anno.annotation.ContentView;

@ContentView(id=R.layout.activity_events)
public class EventsActivity extends PActivity {

    /**
     * Page kinds derived from the URL path in pageTypeOf; TYPE_UNKNOWN covers a URL that matches
     * none of them.
     */
    private static final int TYPE_UNKNOWN = -1;
    private static final int TYPE_INDEX = 0;
    private static final int TYPE_ADDRESS = 1;
    private static final int TYPE_DETAILS = 2;
    private static final int TYPE_MY_PRIZE = 3;
    private static final int TYPE_RECEIVED_PRIZE = 4;

    private int pageType;
    /**
     * Loaded URL including the appended query parameters; shouldOverrideUrl compares links against
     * this full value.
     */
    private String url;
    private WebViewController webViewController;
    SupportMethods supportMethods;

    /**
     * Opens the page only when isWxAccountActive is true; otherwise a login dialog is shown and
     * the URL is dropped.
     */
    public static void start(FragmentActivity activity, String url) {
        if (User.getInstance().isWxAccountActive()) {
            NV.o(activity, EventsActivity.class, "url", url);
        } else {
            new LoginDialog().show(activity.getSupportFragmentManager(), "login");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        supportMethods = new SupportMethods(this);
        url = getIntent().getStringExtra("url");
        pageType = pageTypeOf(url);
        // Picks the separator by whether a query string already exists. For example,
        // activity/index becomes activity/index?union_id=<id>, and activity/index?a=1 becomes
        // activity/index?a=1&union_id=<id>.
        if (url.contains("?")) {
            url = url + "&union_id=" + Uri.encode(User.getInstance().getUnionId());
        } else {
            url = url + "?union_id=" + Uri.encode(User.getInstance().getUnionId());
        }
        if (pageType == TYPE_INDEX) {
            addShareButton();

            // The union_id step above always leaves a query string, so these parameters join with
            // &, giving ...&steps=<last value>&date=<key>.
            final PedometerDailyData stepsData = StepCounterManager.getInstance().getDailyData();
            url = url + "&steps=" + stepsData.getLastValue() + "&date=" + stepsData.key;
        }
        getActionBarController().showRightLabel(getPageTitle());

        getActionBarController().showBackButton();
        webViewController = new WebViewController((WebView) findViewById(R.id.events_wv_container));
        webViewController.setUrlLoadingListener(new WebViewController.UrlLoadingListener() {
            @Override
            public final boolean onUrlLoading(String url) {
                return shouldOverrideUrl(url);
            }
        });
        webViewController.loadUrl(url);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The prize page is reloaded each time it comes back into view
        if (pageType == TYPE_MY_PRIZE) {
            webViewController.loadUrl(url);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The WebView is destroyed with the activity and the controller reference is dropped.
        webViewController.destroy();
        webViewController = null;
    }

    @Override public void onStop() {
        super.onStop();
        // Halts any page load still running when the activity leaves the screen.
        webViewController.stopLoading();

    }

    /**
     * Checks the path fragments in a fixed order and returns the first match; a URL that matches
     * none gives TYPE_UNKNOWN.
     */
    private static int pageTypeOf(String url) {
        int type = TYPE_UNKNOWN;
        if (url.contains("activity/index")) {
            type = TYPE_INDEX;
        } else if (url.contains("activity/address")) {
            type = TYPE_ADDRESS;
        } else if (url.contains("activity/details")) {
            type = TYPE_DETAILS;
        } else if (url.contains("activity/my_prize")) {
            type = TYPE_MY_PRIZE;
        } else if (url.contains("activity/received_prize")) {
            type = TYPE_RECEIVED_PRIZE;
        }
        return type;
    }

    /**
     * TYPE_ADDRESS and TYPE_RECEIVED_PRIZE share one title, and TYPE_UNKNOWN falls through the
     * switch to an empty label.
     */
    private String getPageTitle() {
        String ret = "";
        switch (pageType) {
            case TYPE_INDEX:
                ret = "活动首页";
                break;
            case TYPE_ADDRESS:
                ret = "填写信息";
                break;
            case TYPE_DETAILS:
                ret = "活动详情";
                break;
            case TYPE_MY_PRIZE:
                ret = "我的奖品";
                break;
            case TYPE_RECEIVED_PRIZE:
                ret = "填写信息";
                break;
        }
        return ret;
    }

    private void addShareButton() {
        getActionBarController().setRightIcon(R.drawable.icon_share_gray, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTrace.onClickEvent(v);
                share();
            }
        });
    }

    /**
     * Builds the share dialog from the cached daily event's text, photo and link, with an empty
     * share target.
     */
    private void share() {
        GarsavioShareDialog dialog = new InviteShareDialog();
        dialog.setActivity(this);

        String shareText, shareUrl, shareIcon;
        DailyRequestManager.DailyRequest dailyRequest;
        String shareTo;

        dailyRequest = DailyRequestManager.getCachedEvent();
        shareText = dailyRequest.shareText;
        shareIcon = dailyRequest.sharePhoto;

        // Relative share links are resolved against the media server
        if (dailyRequest.shareUrl.startsWith("http:") || dailyRequest.shareUrl.startsWith("https:")) {
            shareUrl = dailyRequest.shareUrl;
        } else if (dailyRequest.shareUrl.startsWith("/")) {
            // For example, "/ev/1" becomes the media URL plus "/ev/1"; the next branch adds the
            // missing slash for "ev/1", giving the same result.
            shareUrl = NetworkConfig.getInstance().getMediaUrl() + dailyRequest.shareUrl;
        } else {
            shareUrl = NetworkConfig.getInstance().getMediaUrl() + "/" + dailyRequest.shareUrl;
        }

        shareTo = "";
        dialog.setShareContent(shareText, shareTo, shareIcon, shareUrl, null);
        supportMethods.showFragment(dialog, "share");
    }

    /**
     * Share dialog variant that hides the buttons with ids dialog_dau_share_weibo and
     * dialog_dau_share_qq and shows the competition invite title.
     */
    public static class InviteShareDialog extends GarsavioShareDialog {
        @Override
        protected final void initView(View view) {
            view.findViewById(R.id.dialog_dau_share_weibo).setVisibility(View.GONE);
            view.findViewById(R.id.dialog_dau_share_qq).setVisibility(View.GONE);
            ((TextView) view.findViewById(R.id.dialog_dau_title)).setText(R.string.pedometer_competition_invite);
        }
    }

    /**
     * Returns true on every branch. A link that contains the full loaded URL reloads in this
     * controller. lottery_failure and lucky_draw pages open in EventsDialog. Any other link starts
     * a new EventsActivity, and the address page then finishes itself so that back does not return
     * to it.
     */
    protected final boolean shouldOverrideUrl(String url) {
        boolean ret = true;

        if (url.contains(this.url)) {
            webViewController.clearAndLoadUrl(url);
        } else if (url.contains("activity/lottery_failure") ||
                url.contains("activity/lucky_draw")) {
            EventsDialog.show(this, url);
        } else {
            NV.o(this, EventsActivity.class, "url", url);
            if (pageType == TYPE_ADDRESS) {
                finish();
            }
        }

        return ret;
    }
}

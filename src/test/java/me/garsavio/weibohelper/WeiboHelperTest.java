/*
 * Runs WeiboHelper.shareToWeibo under Robolectric against the Weibo stub twice, first with Weibo
 * reported absent and then present, and checks what the share's RequestListener hears each time.
 * The stub's static installed flag and SENT list are shared across calls, and uninstallWeibo sets
 * the flag back to false after each test.
 */
package me.garsavio.weibohelper;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.FragmentActivity;

import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WeiboHelperTest {

    @After
    public void uninstallWeibo() {
        WeiboShareSDK.setInstalled(false);
    }

    private static List<String> share(FragmentActivity activity) {
        List<String> heard = new ArrayList<>();
        WeiboHelper.shareToWeibo(activity, "今天步行数创新高了", "http://www.health-service.example/", null, new RequestListener() {
            @Override
            public void a(String response) {
                heard.add("shared");
            }

            @Override
            public void a(WeiboException exception) {
                heard.add(exception.getMessage());
            }
        });
        // The stub answers through a broadcast posted to the main looper, so idling the looper
        // runs that answer before the list is read.
        shadowOf(Looper.getMainLooper()).idle();
        return heard;
    }

    @Test
    public void aShareReportsSuccessThroughTheBroadcastWithWeiboAndTheFailureWithout() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        assertEquals("[未安装微博或微博版本过低]", share(activity).toString());

        WeiboShareSDK.setInstalled(true);
        assertEquals("[shared]", share(activity).toString());
        // Only a share made while Weibo is installed is kept in SENT, so the first call adds none
        // and the total is 1.
        assertEquals(1, WeiboShareSDK.SENT.size());
    }
}

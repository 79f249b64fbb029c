/*
 * Signs in through WeChat by building the reply that WXEntryActivity receives. The binding
 * screen's SendAuth request is taken from WXAPIFactory.SENT and answered with code c7 and the same
 * state; the test then waits until the binding screen finishes and User holds the union id and
 * nickname the server returned for c7. Without WeChat installed, the binding screen only shows a
 * toast.
 */
package me.garsavio.Pedometer.Account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import me.garsavio.Pedometer.wxapi.WXEntryActivity;
import me.garsavio.standin.BackendStandIn;
import me.garsavio.testing.Wait;

@RunWith(RobolectricTestRunner.class)
public class WechatSignInTest {

    /**
     * Resets the static installed flag so later tests start without WeChat.
     */
    @After
    public void uninstallWechat() {
        WXAPIFactory.setInstalled(false);
    }

    @Test
    public void signingInThroughWechatActivatesTheAccountAndClosesTheBindingScreen() throws Exception {
        WXAPIFactory.setInstalled(true);
        try (BackendStandIn server = BackendStandIn.start()) {
            ActivityController<WeixinBindingActivity> binding = Robolectric.buildActivity(WeixinBindingActivity.class).setup();
            // The newest sent request is the one the binding screen just made.
            SendAuth.Req asked = (SendAuth.Req) WXAPIFactory.SENT.get(WXAPIFactory.SENT.size() - 1);
            assertEquals("snsapi_userinfo", asked.scope);

            SendAuth.Resp answer = new SendAuth.Resp();
            answer.code = "c7";
            // The reply carries the request's own state back.
            answer.state = asked.state;
            Bundle extras = new Bundle();
            // Writes the reply into a Bundle in the form WXEntryActivity reads from its intent
            // extras.
            answer.toBundle(extras);
            Robolectric.buildActivity(WXEntryActivity.class, new Intent().putExtras(extras)).setup();

            Wait.until(() -> binding.get().isFinishing());
            User user = User.getInstance();
            assertTrue(user.isWxAccountActive());
            assertEquals("union-c7", user.getUnionId());
            assertEquals("微信用户c7", user.getNickname());
            // The code from the reply reached the backend's token request.
            assertEquals("c7", server.requestsTo("/sns/oauth2/access_token").get(0).params.get("code"));
        }
    }

    @Test
    public void withoutWechatItSaysSoAndStaysSignedOut() {
        // WeChat stays uninstalled, as the @After method leaves it.
        Robolectric.buildActivity(WeixinBindingActivity.class).setup();
        assertEquals("未安装微信或微信版本过低", ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());
        assertFalse(User.getInstance().isWxAccountActive());
    }
}

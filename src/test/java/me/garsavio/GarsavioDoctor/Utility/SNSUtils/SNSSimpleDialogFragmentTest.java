/*
 * Tests the share button of the new-record dialog. Reaching 200 counted steps against a max of 100
 * opens the dialog tagged PedometerNewRecordDialog. When WXAPIFactory reports WeChat as installed,
 * its WeChat button sends one image message to a session and shows share_success; when it does
 * not, the button sends nothing and shows a toast instead.
 */
package me.garsavio.GarsavioDoctor.Utility.SNSUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXImageObject;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import me.garsavio.Pedometer.Function.PedometerFunctionFragment;
import me.garsavio.Pedometer.Manager.PedometerFileManager;
import me.garsavio.cypedometer.R;
import me.garsavio.testing.Counting;

@RunWith(RobolectricTestRunner.class)
public class SNSSimpleDialogFragmentTest {
    /**
     * The installed flag is static, so it is reset here and later tests start without WeChat.
     */
    @After
    public void uninstallWechat() {
        WXAPIFactory.setInstalled(false);
    }

    @Test
    public void theRecordIsSharedToWechatAsOneImageMessageOrWechatIsSaidToBeMissing() {
        PedometerFileManager.setMaxStep(100);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new PedometerFunctionFragment()).commitNow();
        Counting.serviceCounted(200);
        DialogFragment record = (DialogFragment) host.getSupportFragmentManager().findFragmentByTag("PedometerNewRecordDialog");

        WXAPIFactory.setInstalled(true);
        // SENT is static and may hold requests from earlier tests, so counts are taken relative to
        // its size here.
        int sentBefore = WXAPIFactory.SENT.size();
        record.getDialog().findViewById(R.id.dialog_dau_share_wx).performClick();
        // Lets the send that the click posted run before the count is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(sentBefore + 1, WXAPIFactory.SENT.size());
        SendMessageToWX.Req sent = (SendMessageToWX.Req) WXAPIFactory.SENT.get(sentBefore);
        assertEquals(SendMessageToWX.Req.WXSceneSession, sent.scene);
        assertTrue(((WXImageObject) sent.message.mediaObject).imageData.length > 0);
        assertNotNull(host.getSupportFragmentManager().findFragmentByTag("share_success"));

        WXAPIFactory.setInstalled(false);
        record.getDialog().findViewById(R.id.dialog_dau_share_wx).performClick();
        // Still one more than before, so the second click sent nothing.
        assertEquals(sentBefore + 1, WXAPIFactory.SENT.size());
        assertEquals("未安装微信或微信版本过低", ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());
    }
}

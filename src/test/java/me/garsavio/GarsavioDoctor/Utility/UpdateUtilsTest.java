/*
 * Calls UpdateUtils.checkUpdate twice against a BackendStandIn server and reads each dialog's
 * message. With the app's own version code 212 the store reports no update; after the installed
 * package's versionCode is lowered to 211, it offers 2.1.2 with notes and an update size.
 */
package me.garsavio.GarsavioDoctor.Utility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import me.garsavio.standin.BackendStandIn;
import me.garsavio.testing.Wait;

@RunWith(RobolectricTestRunner.class)
public class UpdateUtilsTest {

    /**
     * Waits for a dialog and then resets the shadow, so the next call waits for a new dialog
     * instead of returning this one.
     */
    private static String dialogMessage() throws Exception {
        Wait.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ShadowAlertDialog.reset();
        return shadowOf(dialog).getMessage().toString();
    }

    @Test
    public void theStoreFindsNoUpdateForTheCurrentVersionAndOffersOneToAnOlderVersion() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        try (BackendStandIn server = BackendStandIn.start()) {
            UpdateUtils.checkUpdate(activity, true, true);
            assertEquals("无可用升级", dialogMessage());
            // The check sends the installed version code as a request parameter.
            assertEquals("212", server.requestsTo("/service.ashx").get(0).params.get("versionCode"));

            // Changes the version code Robolectric reports for this package, so the next check
            // asks about 211.
            shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName()).versionCode = 211;
            UpdateUtils.checkUpdate(activity, true, false);
            String offer = dialogMessage();
            assertTrue(offer, offer.startsWith("可升级到2.1.2\n\n计步更准确\n\n更新大小"));
            assertTrue(offer, offer.endsWith("需先下载91助手"));
        }
    }
}

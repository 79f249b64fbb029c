package me.garsavio.Pedometer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import me.garsavio.Pedometer.Account.User;
import me.garsavio.standin.BackendStandIn;
import me.garsavio.testing.Wait;

@RunWith(RobolectricTestRunner.class)
public class URILauncherActivityTest {

    @Test
    public void aPedometerLinkSignsTheAccountInFromTheFriendsReplyAndOpensTheMainScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("garsavio://app/pedometer?union_id=union-u1"))
                .setPackage(app.getPackageName());
        // Resolving through the package manager shows that the manifest's filter claims this
        // scheme and path.
        assertEquals(URILauncherActivity.class.getName(), app.getPackageManager().resolveActivity(link, 0).activityInfo.name);
        // try-with-resources stops the server even when an assertion fails.
        try (BackendStandIn server = BackendStandIn.start()) {
            Robolectric.buildActivity(URILauncherActivity.class, link).setup();
            Intent main = shadowOf(app).getNextStartedActivity();
            assertEquals(PedometerActivity.class.getName(), main.getComponent().getClassName());
            // The main activity is started with extra att set to 1; 0 is only the default used
            // when the extra is absent.
            assertEquals(1, main.getIntExtra("att", 0));
            Wait.until(() -> User.getInstance().isWxAccountActive());
            assertEquals("union-u1", User.getInstance().getUnionId());
            assertTrue(server.requestsTo("/api/pedometer/friends/").size() == 1);

            // an id with a character that has a meaning in a query reaches the server as it is
            Robolectric.buildActivity(URILauncherActivity.class,
                    new Intent(Intent.ACTION_VIEW, Uri.parse("garsavio://app/pedometer?union_id=union%2Bu2"))).setup();
            // This waits on the second request, not on sign-in, because the account is already
            // active from the first link.
            Wait.until(() -> server.requestsTo("/api/pedometer/friends/").size() == 2);
            // %2B in the link decodes to +, and it must not turn into a space on the way to the
            // server.
            assertEquals("union+u2", server.requestsTo("/api/pedometer/friends/").get(1).params.get("union_id"));
        }
    }
}

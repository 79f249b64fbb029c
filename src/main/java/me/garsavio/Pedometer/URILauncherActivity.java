/*
 * Activity opened through a data URI that closes itself at once and, when the URI path contains
 * "pedometer", signs the user in from the URI's union_id. It sends a friends-API request whose
 * callback copies the returned account's union id, nickname and portrait into the User singleton
 * and activates it, or else shows a login error toast. Without waiting for that reply, it starts
 * the main activity with an "att" extra and a marker data URI.
 */
package me.garsavio.Pedometer;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import me.garsavio.Pedometer.Account.User;
import me.garsavio.Pedometer.Base.PActivity;
import me.garsavio.Pedometer.Competition.WebResults.CardsResult;
import me.garsavio.Pedometer.Meizu.MeizuUtils;
import me.garsavio.Pedometer.WebOperations.SimpleOperation;
import me.garsavio.Pedometer.WebOperations.WebOperation;
import me.garsavio.Pedometer.WebOperations.WebOperationScheduler;
import me.garsavio.cypedometer.R;
import me.garsavio.g7network.G7HttpRequestCallback;

public class URILauncherActivity extends PActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        Uri originalURI = intent.getData();
        launchFromUri(originalURI);
    }

    /**
     * finish only marks the activity to close; the rest of this method still runs, so the request
     * and the new activity are started from a finishing activity.
     */
    private void launchFromUri(Uri originalURI) {
        finish();

        try {
            // A missing URI or path throws here and is swallowed by the catch below, leaving the
            // launcher simply closed.
            if (originalURI.getPath().contains("pedometer")) {
                final String unionId = originalURI.getQueryParameter("union_id");
                // The union id is percent-encoded before it is appended to the query; for example,
                // "a b" becomes "a%20b".
                final SimpleOperation webOperation = new SimpleOperation("/api/pedometer/friends/?union_id=" + Uri.encode(unionId),
                        CardsResult.class, new WebOperation.WebOperationCallback() {
                    @Override
                    public final void onOperationReturn(WebOperation webOperation, WebOperation.WebOperationRequestResult webRequestResult) {
                        // A null result counts as a failed login; otherwise the data is cast to
                        // CardsResult, the class the operation was built with.
                        if (webRequestResult != null) {
                            CardsResult cardResultData = (CardsResult) webRequestResult.getData();
                            User self = User.getInstance();
                            self.setUnionId(cardResultData.result.account.unionId);
                            self.setNickname(cardResultData.result.account.nickName);
                            self.setPortrait(cardResultData.result.account.figure);
                            self.activateAccount();
                        }
                        else {
                            showToast(R.string.login_error_msg);
                        }
                    }

                    @Override
                    public final void onOperationError(WebOperation webOperation, Exception e) {
                        showToast(R.string.login_error_msg);
                    }
                });

                WebOperationScheduler scheduler = new WebOperationScheduler(this);
                // No extra callbacks are passed, so results arrive only through the callback given
                // to the operation.
                scheduler.execute(webOperation, new G7HttpRequestCallback[0]);

                Intent pedometerHostIntent = new Intent(getApplicationContext(), MeizuUtils.getMainActivityClass());
                pedometerHostIntent.putExtra("att", 1);
                Uri.Builder uriBuilder = new Uri.Builder();
                uriBuilder.scheme("data").appendQueryParameter("push", "uri launcher");
                pedometerHostIntent.setData(uriBuilder.build());
                startActivity(pedometerHostIntent);
            }
        }
        catch (Exception e) {
            // Errors are only printed; no toast is shown for them.
            e.printStackTrace();
        }
    }

    /**
     * Sends the same friends request and handles its reply the same way, but starts no other
     * activity.
     */
    private void launchFromUnionId(String unionId) {
        SimpleOperation webOperation = new SimpleOperation("/api/pedometer/friends/?union_id=" + Uri.encode(unionId),
                CardsResult.class, new WebOperation.WebOperationCallback() {
            @Override
            public final void onOperationReturn(WebOperation webOperation, WebOperation.WebOperationRequestResult webRequestResult) {
                if (webRequestResult != null) {
                    CardsResult cardResultData = (CardsResult) webRequestResult.getData();
                    User self = User.getInstance();
                    self.setUnionId(cardResultData.result.account.unionId);
                    self.setNickname(cardResultData.result.account.nickName);
                    self.setPortrait(cardResultData.result.account.figure);
                    self.activateAccount();
                }
                else {
                    showToast(R.string.login_error_msg);
                }
            }

            @Override
            public final void onOperationError(WebOperation webOperation, Exception e) {
                showToast(R.string.login_error_msg);
            }
        });

        WebOperationScheduler scheduler = new WebOperationScheduler(this);
        scheduler.execute(webOperation, new G7HttpRequestCallback[0]);
    }
}

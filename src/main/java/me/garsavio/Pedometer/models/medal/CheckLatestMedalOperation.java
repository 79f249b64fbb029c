/*
 * Builds the contest-start GET path from the current user's union id, nickname and portrait, and
 * parses the reply into a CardsResult.
 */
package me.garsavio.Pedometer.models.medal;

import android.content.Context;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import me.garsavio.GarsavioDoctor.Network.WebOperations.WebGetOperation;
import me.garsavio.Pedometer.Account.User;
import me.garsavio.Pedometer.Competition.WebResults.CardsResult;
import me.garsavio.Pedometer.WebOperations.WebOperation;

public class CheckLatestMedalOperation extends WebGetOperation {

    public CheckLatestMedalOperation() {
        super(null);
    }

    @Override
    public final String getUrlPath() {
        // If UTF-8 encoding throws UnsupportedEncodingException, the empty string is returned as
        // the URL path.
        String result = "";
        try {
            // The nickname and portrait are URL-encoded, e.g. "a b" becomes "a+b"; a null nickname throws
            // NullPointerException, which this catch does not handle.
            result = String
                    .format("/api/pedometer/contest_start/?union_id=%s&nickname=%s&figure=%s",
                            User.getInstance().getUnionId(), URLEncoder.encode(User.getInstance().
                                    getNickname(), "UTF-8"), URLEncoder.encode(String.valueOf(User.getInstance().getPortrait()), "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return result;
    }
    
    @Override
    protected final WebOperation.WebOperationRequestResult parseResponseString(final Context context, final String content) {
        // The CardsResult placed here is what CheckLatestMedalModel later casts back out of the
        // wrapper.
        return new WebOperation.WebOperationRequestResult(new CardsResult().fromJSONString(content));
    }

}

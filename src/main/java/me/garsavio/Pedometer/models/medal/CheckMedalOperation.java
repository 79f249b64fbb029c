/*
 * Builds the finished-medal-list GET path for the current user's union id and parses the reply
 * into a CheckMedalResult.
 */
package me.garsavio.Pedometer.models.medal;

import android.content.Context;

import me.garsavio.GarsavioDoctor.Network.WebOperations.WebGetOperation;
import me.garsavio.Pedometer.Account.User;
import me.garsavio.Pedometer.WebOperations.WebOperation;

public class CheckMedalOperation extends WebGetOperation {

    public CheckMedalOperation() {
        super(null);
    }

    @Override
    public final String getUrlPath() {
        // Only the union id is sent, and User.getInstance is read at the moment the path is built.
        String result = String
                .format("/gold_coin/get_finished_medal_list/?union_id=%s", User.getInstance()
                        .getUnionId());
        return result;
    }

    @Override
    protected final WebOperation.WebOperationRequestResult parseResponseString(final Context context, final String content) {
        return new WebOperation.WebOperationRequestResult(new CheckMedalResult().fromJSONString(content));
    }

}

/*
 * Builds the GET path that marks a coin task finished and turns the reply text into CoinTaskData
 * through its JSON mapping.
 */
package me.garsavio.Pedometer.models.cointasks;

import android.content.Context;

import me.garsavio.GarsavioDoctor.Network.WebOperations.WebGetOperation;
import me.garsavio.Pedometer.Account.User;
import me.garsavio.Pedometer.WebOperations.WebOperation;

public class CoinTaskOperation extends WebGetOperation {

    public String taskName;

    /**
     * Starts empty, so "extra_info=" is sent with no value unless a caller sets it before
     * getUrlPath runs.
     */
    public String extraInfo = "";

    public CoinTaskOperation(String taskName) {
        super(null);
        this.taskName = taskName;
    }

    @Override
    public final String getUrlPath() {
        // String.format inserts the union id, task name and extra info as they are, with no URL
        // encoding.
        String result = String
                .format("/gold_coin/finish_gold_coin_task/?union_id=%s&task_name=%s&extra_info=%s",
                        User.getInstance().getUnionId(), taskName, extraInfo);
        return result;
    }
    
    @Override
    protected final WebOperation.WebOperationRequestResult parseResponseString(final Context context, final String content) {
        return new WebOperation.WebOperationRequestResult(new CoinTaskData().fromJSONString(content));
    }

}

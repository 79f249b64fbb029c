/*
 * Sends push-receipt and push-info requests as fire-and-forget HTTP GETs. A process-wide instance
 * is created on first use, and its WebOperationScheduler is built lazily from the application
 * context. receivePush appends the task id to a fixed receipt URL prefix. sendTaskReceipt wraps
 * any URL in a SimpleOperation and hands it to the scheduler; PushResult also uses it, with a
 * different path.
 */
package me.garsavio.Pedometer.push;

import android.content.Context;

import me.garsavio.G7Annotation.Utils.LogUtils;
import me.garsavio.Pedometer.WebOperations.SimpleOperation;
import me.garsavio.Pedometer.WebOperations.WebOperationScheduler;
import me.garsavio.g7network.G7HttpMethod;

public class PushLogManager {


    /**
     * The task id is concatenated directly after "task_id=", so a task id of 42 yields a URL
     * ending in "task_id=42".
     */
    protected static final String TASK_RECEIVE_URL_PREFIX = "http://push-log.example:10000/task_receive/?task_id=";
    protected static PushLogManager sInstance = null;
    protected WebOperationScheduler scheduler = null;

    /**
     * Creates the instance on the first call and returns the same one afterwards.
     */
    public static PushLogManager getInstance() {
        if (sInstance == null) {
            sInstance = new PushLogManager();
        }
        return sInstance;
    }


    /**
     * The scheduler is built once, from the application context of the first context passed; later
     * contexts are ignored.
     */
    private WebOperationScheduler getScheduler(Context context) {
        if (scheduler == null) {
            scheduler = new WebOperationScheduler(context.getApplicationContext());
        }
        return scheduler;
    }

    public static void receivePush(String type, String taskId, Context context) {
        LogUtils.debug("receive push, task_id: " + taskId + " type:" + type);
        getInstance().sendTaskReceipt(TASK_RECEIVE_URL_PREFIX + taskId, context);
    }

    private void receiveTask(final String taskId, final Context context) {
        sendTaskReceipt(TASK_RECEIVE_URL_PREFIX + taskId, context);
    }

    /**
     * Builds a GET operation with the remaining arguments null. Any exception from building or
     * sending is printed and not rethrown, so callers get no signal of failure.
     */
    public final void sendTaskReceipt(final String url, Context context) {
        try {
            SimpleOperation operation = new SimpleOperation(url,
                    null, null, G7HttpMethod.GET, null);
            scheduler = this.getScheduler(context);
            operation.sendOperation(scheduler);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}

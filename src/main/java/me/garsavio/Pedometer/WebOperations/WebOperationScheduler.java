/*
 * Runs HTTP requests described by WebOperation objects through the shared G7HttpClient instance,
 * and can show a progress dialog while one runs. The constructor keeps the application context
 * through a weak reference. If the argument is a FragmentActivity, it also keeps that activity as
 * a strong reference. execute hands both to each operation before sending, then records the
 * returned id. executeWithLoading and executeWithDialog go through execute, adding a callback that
 * shows a dialog when the request starts and dismisses it when the request returns or is
 * cancelled.
 */
package me.garsavio.Pedometer.WebOperations;

import android.content.Context;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import me.garsavio.GarsavioDoctor.Dialog.ProgressDialogFragment;
import me.garsavio.cypedometer.R;
import me.garsavio.g7network.G7HttpClient;
import me.garsavio.g7network.G7HttpRequestCallback;
import me.garsavio.g7network.G7HttpResponse;

public class WebOperationScheduler {

    protected WeakReference<Context> weakContext;

    protected FragmentActivity activity;

    protected List<Integer> requestIds;

    /**
     *
     * @param context       绑定在Activity/Fragment中时，用Activity做参数；否则用当前Application.getContext();
     */
    public WebOperationScheduler(Context context) {

        // Only the application context goes into the weak reference, so this reference holds no
        // activity; an activity argument is kept separately below.
        weakContext = new WeakReference<Context>(context.getApplicationContext());
        if (context instanceof FragmentActivity) {
            activity = (FragmentActivity) context;
        }

        requestIds = new ArrayList<Integer>();
    }

    private void updateContext(Context context) {

        weakContext = new WeakReference<Context>(context.getApplicationContext());
        if (context instanceof FragmentActivity) {
            activity = (FragmentActivity) context;
        }
    }

    private Context getContext() {

        return weakContext.get();
    }

    /**
     * 根据参数执行Http请求，并提供请求过程中回调。
     * @param {WebOperation}    operation       Http请求的参数
     * @param {G7HttpRequestCallback}
                                moreCallbacks   Http请求的额外回调
     * @return                  requestId       返回请求Http 的Id
     */
    public final int execute(WebOperation operation, G7HttpRequestCallback ... moreCallbacks) {
        // The context and activity are set on the operation at send time, so an operation run by
        // two schedulers carries whichever pair was set last.
        operation.setContext(getContext());
        operation.setActivity(activity);
        List<G7HttpRequestCallback> allCallbacks = new ArrayList<G7HttpRequestCallback>();
        // The operation goes into the callback array first, ahead of any extra callbacks in their
        // given order.
        allCallbacks.add(operation);
        if (moreCallbacks.length > 0) {
            allCallbacks.addAll(Arrays.asList(moreCallbacks));
        }
        int requestId = G7HttpClient.getInstance(getContext()).sendRequest(operation.getRequest(), operation, allCallbacks.toArray(new G7HttpRequestCallback[0]));
        // Ids are only ever appended here; neither cancelRequest nor a finished request removes
        // one.
        requestIds.add(requestId);
        return requestId;
    }

    /**
     * 取消请求
     * @param {int} requestId       需要取消的请求的 Id
     */
    public final void cancelRequest(int requestId){
        G7HttpClient.getInstance(getContext()).cancelTask(requestId);
    }

    /**
     * 根据参数执行Http请求，执行过程中弹出默认Loading框，请求返回或取消后Loading框自动消失。
     * @param {WebOperation}    operation       Http请求的参数
     * @return                  requestId       返回请求Http 的Id
     */
    public final int executeWithLoading(FragmentActivity activity, WebOperation operation) {
        // The activity parameter hides the field, so the dialog goes into the activity passed
        // here, not the one given to the constructor.
        return executeWithDialog(activity, operation, getContext().getString(R.string.loading));
    }

    /**
     * 根据参数执行Http请求，执行过程中弹出自定义文案 Loading框，请求返回或取消后Loading框自动消失。
     *
     */
    public final int executeWithDialog(final FragmentActivity fragmentActivity, WebOperation operation, final String message) {
        return execute(operation, new G7HttpRequestCallback() {
            // Every call uses the same tag: start adds the dialog under it, and both end callbacks
            // find the dialog by this tag, since the callback keeps no reference to the fragment
            // it showed.
            String loadingTag = "web_loading";
            @Override
            public void onRequestStart() {
                ProgressDialogFragment progress = new ProgressDialogFragment();
                progress.setMessage(message);
                progress.show(fragmentActivity.getSupportFragmentManager(), loadingTag);
            }

            @Override
            public void onRequestReturn(G7HttpResponse result) {
                DialogFragment dialog = (DialogFragment) fragmentActivity.getSupportFragmentManager().findFragmentByTag(loadingTag);
                if (dialog != null) {
                    // DialogFragment.dismiss throws IllegalStateException once the activity's
                    // state is saved; it is caught and printed so a late response does not crash.
                    try {
                        dialog.dismiss();
                    } catch (IllegalStateException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onRequestProgress(Integer... progress) {

            }

            @Override
            public void onRequestCancelled(G7HttpResponse result) {

                DialogFragment dialog = (DialogFragment) fragmentActivity.getSupportFragmentManager().findFragmentByTag(loadingTag);
                if (dialog != null) {
                    try {
                        dialog.dismiss();
                    } catch (IllegalStateException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * 取消所有已发出的请求
     */
    private void cancelAll(){
        G7HttpClient client = G7HttpClient.getInstance(getContext());
        // Cancels every id recorded by execute, including those of requests that already ended.
        for (Integer id : requestIds) {
            client.cancelTask(id);
        }
    }

}

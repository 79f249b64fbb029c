/*
 * Holds one shared step-data instance: a load replaces stepData with the date manager's step
 * history, runs initLists and then computeAll, and then posts a notice to the registered listener
 * on the Android main thread. The listener is set through setLoadOverCallback and held weakly, and
 * it is read only when the notice runs, so a listener set before then still gets that notice.
 */
package me.garsavio.Pedometer.center;

import android.util.Pair;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class StepDataProcess extends CoreDataProcess {

    private final static String logTag = "DEBUG-WCL: " + StepDataProcess.class.getSimpleName();

    /**
     * Weak, so this long-lived singleton does not keep the listener reachable; a collected
     * listener just gets no notice.
     */
    WeakReference<LoadOverCallback> callbackRef;

    private static StepDataProcess instance = null;

    public static StepDataProcess getStepData() {
        if(instance == null) {
            instance = new StepDataProcess();
        }
        return instance;
    }

    private StepDataProcess () {}

    public final void setLoadOverCallback (LoadOverCallback callback) {
        callbackRef = new WeakReference<>(callback);
    }

    @Override
    public final void loadData() {
        //初始化一个stepData
        stepData = new ArrayList<Pair<String, Integer>>();
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        stepData.add(Pair.create(dateFormat.format(new Date()), 0));
        stepData = dateManager.getStepHistory();

        initLists();
        computeAll();

        //在主线程通知加载完成
        Observable.just(null).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(aVoid -> {
            // Runs on the main thread because of observeOn; a null reference means no listener was
            // ever set, and null from get() means it was collected.
            if(callbackRef != null) {
                LoadOverCallback callback = callbackRef.get();
                if(callback != null)  callback.onLoadOver();
            }
        });
    }

    /**
     * Today as year-month-day in the default time zone; the English locale keeps the digits ASCII.
     */
    private static String getToday() {
        //今天日期
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        return dateFormat.format(new Date());
    }

    private void reload() {
        stepData = dateManager.getStepHistory();
        initLists();
        computeAll();
        //在主线程通知加载完成
        Observable.just(null).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(aVoid -> {
            if(callbackRef != null) {
                LoadOverCallback callback = callbackRef.get();
                if(callback != null)  callback.onLoadOver();
            }
        });
    }

    /**
     * Notifies on the calling thread, unlike loadData and reload, which switch to the main thread
     * first.
     */
    private void notifyLoadOver () {
        if(callbackRef != null) {
            LoadOverCallback callback = callbackRef.get();
            if(callback != null)  callback.onLoadOver();
        }
    }

    public interface LoadOverCallback {
        void onLoadOver();
    }

    private Void reloadSync () {
        // Same rebuild as reload but with no notice; the null return only satisfies the Void type.
        stepData = dateManager.getStepHistory();
        initLists();
        computeAll();
        return null;
    }
}

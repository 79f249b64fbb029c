/*
 * Queues APK downloads in a static list and runs them one at a time, with the head of the list
 * always being the active download. Intents carrying a package extra either append a waiting task,
 * which starts at once only if the queue was empty, or cancel a queued task. startNextTask hands a
 * download operation to a lazily created scheduler, and its completion callbacks pop the head and
 * chain to the next entry. Every state change is reported to in-process listeners by local
 * broadcasts keyed by package name, while a second callback drives a progress notification.
 */
package me.garsavio.Pedometer.Upgrade;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Locale;

import me.garsavio.GarsavioDoctor.Network.WebOperations40.MediaDownloadOperation;
import me.garsavio.G7Annotation.Service.ServiceRegister;
import me.garsavio.Pedometer.WebOperations.WebOperation;
import me.garsavio.Pedometer.WebOperations.WebOperationScheduler;
import me.garsavio.Pedometer.Widget.ProcessNotification;
import me.garsavio.base.utils.FileUtility;
import me.garsavio.g7network.G7HttpRequestCallback;
import me.garsavio.g7network.G7HttpResponse;

/**
 * App 下载服务
 */
@ServiceRegister(id = "download_app")
public class AppDownloadService extends Service {
    /**
     * These actions serve both as incoming commands (START, CANCEL) and as outgoing local
     * broadcasts; START is also broadcast when a request actually begins, and CANCEL after a task
     * is cancelled.
     */
    public final static String ACTION_START = "me.garsavio.Common.Modules.CoinModule.DownloadApps.START";
    public final static String ACTION_CANCEL = "me.garsavio.Common.Modules.CoinModule.DownloadApps.CANCEL";
    public final static String ACTION_PROGRESS = "me.garsavio.Common.Modules.CoinModule.DownloadApps.PROGRESS";
    public final static String ACTION_FINISH = "me.garsavio.Common.Modules.CoinModule.DownloadApps.FINISH";
    public final static String ACTION_FAIL = "me.garsavio.Common.Modules.CoinModule.DownloadApps.FAIL";
    public final static String ACTION_WAIT = "me.garsavio.Common.Modules.CoinModule.DownloadApps.ACTION_WAIT";

    public final static String EXTRA_PKG = "pkg";
    public final static String EXTRA_NAME = "name";
    public final static String EXTRA_URL = "url";
    public final static String EXTRA_PATH = "path";
    public final static String EXTRA_PROGRESS = "progress";

    /**
     * The values are not ordered by lifecycle. Queue entries only ever get WAITING, DOWNLOADING or
     * CANCELLED; DOWNLOADED and NONE come from the file check in getTaskStatus.
     */
    public static final int STATUS_DOWNLOADING = 1;
    public static final int STATUS_WAITING = 2;
    public static final int STATUS_DOWNLOADED = 5;
    public static final int STATUS_NONE = 3;
    public static final int STATUS_CANCELLED = 4;

    /**
     * Created on first use and kept per service instance, whereas the task queue is static.
     */
    private WebOperationScheduler scheduler = null;

    private WebOperationScheduler getScheduler(Context context) {
        if (scheduler == null) {
            scheduler = new WebOperationScheduler(context);
        }
        return scheduler;
    }

    /**
     * One queue entry. operationRef is weak, so cancelTask only acts on the operation while it is
     * still reachable; requestId is what the scheduler returned from execute and is passed back to
     * cancelRequest.
     */
    private static class AppDownloadTask {
        public String packageName;
        public String appName;
        public String url;
        public int status;
        public WeakReference<WebOperation> operationRef;
        public int requestId;
    }

    /**
     * Index 0 is the task being downloaded; later entries wait in arrival order. Being static, the
     * queue outlives any single service object within the process, and nothing here locks it.
     */
    private static ArrayList<AppDownloadTask> tasks = new ArrayList<AppDownloadTask>();

    public AppDownloadService() {
    }

    /**
     * Queue status wins over the file system; a package that is not queued but whose APK exists
     * returns 5, otherwise 3.
     */
    private static int getTaskStatus(String packageName) {
        for (AppDownloadTask task : tasks) {
            if (task.packageName.equals(packageName)) {
                return task.status;
            }
        }
        return new File(getApkPath(packageName)).exists() ? STATUS_DOWNLOADED : STATUS_NONE;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // With START_STICKY the system may restart the service with a null intent, which is
        // ignored here.
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null && bundle.containsKey(EXTRA_PKG)) {
                String pkg = bundle.getString(EXTRA_PKG);
                String name = bundle.getString(EXTRA_NAME);
                // Package names that would resolve outside the download directory, such as ones
                // containing a path separator or "..", are rejected before anything is queued.
                if (!TextUtils.isEmpty(pkg) && isInDownloadDir(pkg)) {
                    if (ACTION_START.equals(intent.getAction())) {
                        boolean isDownloading = false;

                        // A second start for a package already queued and not cancelled is dropped
                        // silently, with no broadcast.
                        for ( AppDownloadTask task : tasks) {
                            if (task.packageName.equals(pkg) && task.status != STATUS_CANCELLED) {
                                isDownloading = true;
                                break;
                            }
                        }

                        if (!isDownloading && bundle.containsKey(EXTRA_URL)) {
                            String url = bundle.getString(EXTRA_URL);
                            if (!TextUtils.isEmpty(url)) {
                                AppDownloadTask task = new AppDownloadTask();
                                task.packageName = pkg;
                                task.appName = name;
                                task.status = STATUS_WAITING;
                                task.url = url;
                                tasks.add(task);

                                // A size of 1 means nothing else was running, so the new task
                                // starts now; otherwise it sits behind the head and listeners get
                                // a wait broadcast.
                                if (tasks.size() == 1) {
                                    startNextTask();
                                } else {
                                    Intent i = new Intent(ACTION_WAIT);
                                    i.putExtra(EXTRA_PKG, pkg);
                                    LocalBroadcastManager.getInstance(this).sendBroadcast(i);
                                }
                            }
                        }
                    } else if (ACTION_CANCEL.equals(intent.getAction())){
                        cancelTask(pkg);
                    }
                }
            }
        }

        // Asks the system to recreate the service after it is killed; the static queue is not
        // restored by this.
        return START_STICKY;
    }

    /**
     * Same steps as the inline start path in onStartCommand, but without the duplicate check.
     */
    private void addTask(String pkg, String name, String url) {
        AppDownloadTask task = new AppDownloadTask();
        task.packageName = pkg;
        task.appName = name;
        task.status = STATUS_WAITING;
        task.url = url;
        tasks.add(task);

        if (tasks.size() == 1) {
            startNextTask();
        } else {
            Intent i = new Intent(ACTION_WAIT);
            i.putExtra(EXTRA_PKG, pkg);
            LocalBroadcastManager.getInstance(this).sendBroadcast(i);
        }
    }

    /**
     * Only the first matching entry is handled; the break right after removal stops the for-each
     * before it touches the modified list, which would otherwise throw
     * ConcurrentModificationException. The running request is cancelled and the next task started
     * only when a live operation exists; the cancel broadcast goes out either way, and nothing is
     * sent if no entry matches.
     */
    private void cancelTask(String pkg) {
        for (AppDownloadTask t : tasks) {
            if (t.packageName.equals(pkg)){
                tasks.remove(t);
                if (t.operationRef != null) {
                    if (t.operationRef.get() != null) {
                        t.status = STATUS_CANCELLED;
                        t.operationRef.get().cancel();
                        getScheduler(getApplicationContext()).cancelRequest(t.requestId);
                        startNextTask();
                    }
                }
                Intent intent = new Intent(ACTION_CANCEL);
                intent.putExtra(EXTRA_PKG, t.packageName);
                LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
                break;
            }
        }
    }

    private void startNextTask() {
        if (tasks.size() > 0) {
            final AppDownloadTask task = tasks.get(0);
            task.status = STATUS_DOWNLOADING;
            final  MediaDownloadOperation operation;
            operation = new MediaDownloadOperation(task.url, getApkPath(task.packageName), 2, new WebOperation.WebOperationCallback() {
                @Override
                public void onOperationReturn(WebOperation operation, WebOperation.WebOperationRequestResult result) {
                    // Success is judged by whether the APK file exists at the target path, not by
                    // the result object.
                    File file = new File(getApkPath(task.packageName));
                    if (file.exists()) {
                        Intent intent = new Intent(ACTION_FINISH);
                        intent.putExtra(EXTRA_PKG, task.packageName);
                        intent.putExtra(EXTRA_PATH, file.getAbsolutePath());
                        LocalBroadcastManager.getInstance(AppDownloadService.this).sendBroadcast(intent);
                    } else {
                        Intent intent = new Intent(ACTION_FAIL);
                        intent.putExtra(EXTRA_PKG, task.packageName);
                        LocalBroadcastManager.getInstance(AppDownloadService.this).sendBroadcast(intent);
                    }
                    // Assumes the finished task is still at index 0, then chains to whatever is
                    // now at the head.
                    tasks.remove(0);
                    startNextTask();
                }

                @Override
                public void onOperationError(WebOperation operation, Exception e) {
                    Intent intent = new Intent(ACTION_FAIL);
                    intent.putExtra(EXTRA_PKG, task.packageName);
                    LocalBroadcastManager.getInstance(AppDownloadService.this).sendBroadcast(intent);
                    tasks.remove(0);
                    startNextTask();
                }
            });
            // Stored before execute so cancelTask can reach the operation once it is running.
            task.operationRef = new WeakReference<WebOperation>(operation);
            // The notification and the progress counter live in this callback object, one per
            // request.
            task.requestId = getScheduler(getApplicationContext()).execute(operation, new G7HttpRequestCallback() {
                ProcessNotification notification;
                int progressCount = 0;
                @Override
                public void onRequestStart() {
                    Intent intent = new Intent(ACTION_START);
                    intent.putExtra(EXTRA_PKG, task.packageName);
                    LocalBroadcastManager.getInstance(AppDownloadService.this).sendBroadcast(intent);
                    // The notification is created here, so the return, progress and cancel
                    // callbacks depend on this having run first.
                    notification = new ProcessNotification(getApplicationContext());
                    notification.setTitle(task.appName).setText("正在下载");
                    notification.resetProgress();
                }

                @Override
                public void onRequestReturn(G7HttpResponse response) {
                    notification.setTitle(task.appName);
                    if (response.isSuccess()) {
                        notification.showComplete();
                    } else {
                        notification.showFailure();
                    }
                }

                @Override
                public void onRequestProgress(Integer... progresses) {
                    // Only every 30th progress callback updates the broadcast and the notification
                    if (progressCount % 30 == 0) {
                        // progressCount starts at 0, so the first callback always passes, then the
                        // 31st, the 61st and so on.
                        sendProgressBroadcast(task.packageName, progresses);

                        // The first value is bytes so far; a total is used only when exactly two
                        // values arrive, otherwise the title shows the size alone, e.g. 5242880
                        // bytes gives "5.0M".
                        int progress = progresses.length > 0 ? progresses[0] : -1;
                        int total = progresses.length == 2 ? progresses[1] : -1;
                        if (total == -1) {
                            if (progress < 1024 * 1024) {
                                notification.setTitle(task.appName + String.format("（%.1fK）", (float) progress / 1024.0));
                            } else if (progress < 1024 * 1024 * 1024) {
                                notification.setTitle(task.appName + String.format("（%.1fM）", (float) progress / 1024.0 / 1024.0));
                            } else {
                                notification.setTitle(task.appName + String.format("（%.1fG）", (float) progress / 1024.0 / 1024.0 / 1024.0));
                            }
                        } else {
                            // The multiplication is done in long because progress * 100 exceeds
                            // Integer.MAX_VALUE once progress passes 21474836 bytes; e.g. 3000000
                            // of 12000000 gives 25 and a title of "25.0％".
                            notification.setProgress((int) (progress * 100L / total));
                            notification.setTitle(task.appName + String.format(Locale.getDefault(), "（%.1f％）", 100f * progress / total));
                        }
                    }

                    progressCount++;
                }

                @Override
                public void onRequestCancelled(G7HttpResponse response) {
                    // Only the notification is dismissed here; queue bookkeeping is left to the
                    // cancel path in cancelTask.
                    notification.dismiss();
                }
            });

        }
    }

    /**
     * The varargs arrive as an Integer[], which Intent has no typed overload for, so it is stored
     * as a Serializable extra and receivers must read it with getSerializableExtra.
     */
    private void sendProgressBroadcast(String pkg, Integer... progresses) {
        Intent intent = new Intent(AppDownloadService.ACTION_PROGRESS);
        intent.putExtra(AppDownloadService.EXTRA_PROGRESS, progresses);
        intent.putExtra(AppDownloadService.EXTRA_PKG, pkg);
        LocalBroadcastManager.getInstance(AppDownloadService.this).sendBroadcast(intent);
    }

    /**
     * Same test as the duplicate check in onStartCommand: a queued entry that is not cancelled.
     */
    private static boolean isTaskActive(String pkg) {
        for (AppDownloadTask t : tasks) {
            if (t.packageName.equals(pkg) && t.status != STATUS_CANCELLED) {
                return true;
            }
        }
        return false;
    }

    private static boolean isApkDownloaded(String pkg) {
        return new File(getApkPath(pkg)).exists();
    }

    /**
     * Resolves to the download directory plus the package name and ".apk"; if getDownloadDir
     * returns null, the file is resolved against the working directory instead.
     */
    public static String getApkPath(String pkg) {
        File dir = FileUtility.getDownloadDir();
        return new File(dir, pkg + ".apk").getAbsolutePath();
    }

    /**
     * Appends ".temp" to the APK path.
     */
    private static String getTempPath(String pkg) {
        return getApkPath(pkg) + ".temp";
    }

    /**
     * Both sides are canonicalized, so the check passes only when the APK file's parent is exactly
     * the download directory. A null directory falls back to the working directory, matching what
     * getApkPath produces in that case, and any IOException counts as outside.
     */
    private static boolean isInDownloadDir(String pkg) {
        try {
            File dir = FileUtility.getDownloadDir();
            File base = (dir != null ? dir : new File("").getAbsoluteFile()).getCanonicalFile();
            File file = new File(getApkPath(pkg)).getCanonicalFile();
            return base.equals(file.getParentFile());
        } catch (IOException e) {
            return false;
        }
    }

}

/*
 * Checks a remote update service for a newer build of the host app and either hands the user to a
 * store app's detail page or downloads and launches that store app's installer. checkUpdate must
 * run first: its worker thread stores the decoded download URL in the static downloadUrl, which
 * startUpdate later reads. Network work runs on plain threads, and results return through Handlers
 * created on the main thread, so every listener and callback fires on the main thread. After a
 * successful download, a dynamically registered receiver waits for the store package to be
 * installed, then deletes the APK and opens the detail page. The static debug fields can replace
 * the identity values sent to the service and used for the detail page.
 */
package me.garsavio.update.Update91;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Html;
import android.text.format.Formatter;

import java.io.File;
import java.io.FileInputStream;
import java.math.BigInteger;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.util.List;

import org.json.JSONObject;

public class UpdateBusiness {
    private static final String TAG = "UpdateBusiness";
    private static final String PANDA_SPACE_PACKAGE = "com.dragon.android.pandaspace";
    /**
     * When true and debugInfo is non-null, checkUpdate and openMarketDetail use debugInfo's values
     * instead of the real package data.
     */
    private static boolean debugEnabled = false;

    //debug info
    public static class DebugInfo {
        /**
         * Each field replaces the value of the same name that checkUpdate would otherwise read
         * from the installed package or take as an argument.
         */
        public String appId;
        public String appToken;
        public String packageName;
        public String versionName;
        public int versionCode;
        public String md5;
    }

    private static DebugInfo debugInfo = null;
    /**
     * The two values are read together as a pair: overrides apply only when the flag is true and
     * the object is non-null.
     */
    private static void setDebugInfo(boolean debugEnabled, DebugInfo debugInfo) {
        UpdateBusiness.debugEnabled = debugEnabled;
        UpdateBusiness.debugInfo = debugInfo;
    }

    /**
     * These codes are the Message.what values that the download handlers switch on.
     */
    public static final int TYPE_START = 0;
    public static final int TYPE_PROGRESS = 1;
    public static final int TYPE_SUCCEEDED = 2;
    public static final int TYPE_FAILED = 3;
    public static final int TYPE_CANCELLED = 4;
    /**
     * Set by checkUpdate's worker thread from the last parsed response and read by startUpdate.
     * Until a response with a download URL arrives, it stays empty.
     */
    private static String downloadUrl = "";
    /**
     * 检查是否有更新
     * @param context
     *          current context
     * @param appId
     *          应用ID
     * @param appToken
     *          应用TOKEN
     * @param listener
     *          回调
     */
    public static void checkUpdate(Context context, String appId, String appToken, final CallbackListener listener) {
        // The Handlers below are built without an explicit Looper, so they bind to the calling
        // thread's looper. This check makes sure results are posted to the main thread.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new RuntimeException("checkUpdate should be called on main thread");
        }

        // Query parameters are appended to this base. If any step below throws, the request still
        // goes out with only the parameters added so far.
        String para = "https://appupdate.sj.91.com/service.ashx?act=301";
        try {
            String packageName = context.getPackageName();
            String versionName = "";
            int versionCode = 1;

            int platformVersion = Build.VERSION.SDK_INT;

            PackageManager manager = context.getPackageManager();
            PackageInfo packinfo = manager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            if (packinfo != null) {
                versionCode = packinfo.versionCode;
                versionName = packinfo.versionName;
            }

            // A null result (package not found) is concatenated into the query as the text null.
            String md5 = getInstalledApkMd5(context, packageName);

            // Overrides take effect after the real values are read, so all six parameters come
            // from debugInfo when it applies.
            if (debugEnabled && debugInfo != null) {
                appId = debugInfo.appId;
                appToken = debugInfo.appToken;
                packageName = debugInfo.packageName;
                versionName = debugInfo.versionName;
                versionCode = debugInfo.versionCode;
                md5 = debugInfo.md5;
            }

            para = para + "&app_id=" + appId;
            para += "&app_token=" + appToken;
            para += "&packageName=" + packageName;
            // Only versionName is URL-encoded. For example, "1.0 beta" becomes "1.0+beta". The
            // other values are appended as they are.
            para += "&versionName=" + URLEncoder.encode(String.valueOf(versionName), "UTF-8");
            para += "&versionCode=" + versionCode;
            para += "&platformVersion=" + platformVersion;
            para += "&md5=" + md5;
        } catch (Exception e) {
            e.printStackTrace();
        }

        //请求结束后执行listens
        final Handler mHandlerPool = new Handler() {
            @Override
            public final void handleMessage(Message msg) {
                // Runs on the main thread. A null listener silently drops the result.
                if (listener != null) {
                    Response plvcRsp = (Response) msg.obj;
                    listener.onResponse(plvcRsp);
                }
            }
        };

        // Copied into a final local so the anonymous thread can capture it.
        final String urlPattern = para;
        Thread chkedThread = new Thread() {
            @Override
            public final void run() {
                // Exactly one Response is posted per run. If fetching or parsing fails, the
                // listener still gets one with default or partly filled fields.
                Response cur = new Response();
                try {
                    JSONObject json = NetUtil.fetchJson(urlPattern);
                    // A null fetch result yields an unfilled Response rather than an error
                    // callback.
                    if (json == null) {
                        mHandlerPool.sendMessage(mHandlerPool.obtainMessage(0, cur));
                        return;
                    }

                    cur.setUpdateType(json.optInt("updateType"));
                    cur.setMessage(json.optString("message"));
                    cur.setPackageName(json.optString("packageName"));
                    cur.setName(json.optString("name"));
                    cur.setVersionName(json.optString("versionName"));
                    cur.setVersionCode(json.optInt("versionCode"));
                    cur.setFullSize(json.optInt("fullSize"));
                    cur.setPatchSize(json.optInt("patchSize"));
                    cur.setUpdateInfo(json.optString("updateInfo"));
                    // updateInfo may contain HTML markup. Html.fromHtml reduces it to plain text
                    // before the listener sees it.
                    String updateInfo = cur.getUpdateInfo();
                    if( updateInfo != null) {
                        updateInfo = Html.fromHtml(updateInfo).toString();
                        cur.setUpdateInfo(updateInfo);
                    }

                    // The URL arrives percent-encoded. It is decoded before it is stored both in
                    // the Response and in the shared downloadUrl field used by startUpdate.
                    String downurl = json.optString("downurl");
                    if (null != downurl) {
                        cur.setDownloadUrl(URLDecoder.decode(downurl, "UTF-8"));
                        downloadUrl = cur.getDownloadUrl();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                Message msg = mHandlerPool.obtainMessage(0, cur);
                mHandlerPool.sendMessage(msg);
            }
        };

        // Returns at once; the response arrives later through mHandlerPool.
        chkedThread.start();
    }

    /**
     * 开始更新
     * @param context
     *          current context
     * @param callback
     *          消息回调
     */
    public static void startUpdate(final Context context, final IUpdateCallback callback) {
        // Needed because the progress Handler must be created on the main looper, for the same
        // reason as in checkUpdate.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new RuntimeException("startUpdate should be called on main thread");
        }

        //已经安装91助手，直接打开下载页面
        if (isPandaSpaceInstalled(context)) {
            // When the store app is already present, nothing is downloaded and no IUpdateCallback
            // method is called.
            openMarketDetail(context);

        } else {
            // Captures the value that the last checkUpdate response stored. If no response has
            // arrived yet, this is still the initial empty value.
            final String urlPattern = downloadUrl;
            // This path decides whether the permission walk after download is needed.
            final String savedPath = getApkPath(context);

            // Translates the codes that NetUtil.downloadFile posts into IUpdateCallback calls on
            // the main thread. Codes not listed here are ignored.
            final Handler handler = new Handler() {
                @Override
                public final void handleMessage(Message msg) {
                    switch (msg.what) {
                        case TYPE_START:
                            if (callback != null) {
                                // The start message must carry a Long in obj, or this unboxing
                                // cast fails.
                                long size = (Long) msg.obj;
                                //通知开始..
                                callback.onStart();
                            }
                            break;
                        case TYPE_PROGRESS:
                            // Byte counts arrive in arg1 and arg2, so sizes are limited to the int
                            // range.
                            int completeSize = msg.arg1;
                            int totalSize = msg.arg2;

                            String completeString = Formatter.formatFileSize(context, completeSize);
                            String totalString = Formatter.formatFileSize(context, totalSize);
                            String showString =
                                    "91助手下载已完成：" + completeString + " 总大小:" + totalString;

                            //进度回调
                            if (callback != null) {
                                callback.onProgress(completeSize, totalSize);
                            }
                            break;
                        case TYPE_SUCCEEDED:
                            if (callback != null) {
                                callback.onSuccess();
                            }
                            break;
                        case TYPE_FAILED:
                            if (callback != null) {
                                callback.onFailure();
                            }
                            break;
                        case TYPE_CANCELLED:
                            if (callback != null) {
                                callback.onCancel();
                            }
                            break;
                    }
                }
            };

            //下载并安装
            Thread downloadedThread = new Thread() {
                @Override
                public final void run() {
                    // Blocks this worker thread until the download ends. The handler receives the
                    // progress messages meanwhile.
                    final boolean ret = NetUtil.downloadFile(urlPattern, savedPath, handler);
                    //下载完成
                    if (ret) {
                        // Registered only after a successful download. It stays registered until
                        // the store package itself is reported as added, so installs of other
                        // packages leave it in place.
                        BroadcastReceiver mPackageReceiver = new BroadcastReceiver() {
                            @Override
                            public void onReceive(Context context, Intent intent) {
                                try {
                                    String action = intent.getAction();
                                    // The filter below already limits delivery to this action with
                                    // the package scheme. The data's scheme-specific part is the
                                    // installed package name.
                                    if (action.equals("android.intent.action.PACKAGE_ADDED")) {
                                        String packageName = intent.getData().getSchemeSpecificPart();
                                        //安装完成的回调
                                        if (packageName != null && packageName.equals(PANDA_SPACE_PACKAGE)) {
                                            //删除安装文件
                                            File file = new File(savedPath);
                                            // The APK is removed only after a confirmed install of
                                            // the store package. A cancelled install leaves the
                                            // file on disk.
                                            if (file.exists()) {
                                                file.delete();
                                            }

                                            // Unregistering before opening the detail page makes
                                            // the receiver act on at most one matching install.
                                            context.unregisterReceiver(this);
                                            openMarketDetail(context);
                                            //通过包名再打开详情页

                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        };
                        IntentFilter mIF = new IntentFilter();
                        mIF.addAction("android.intent.action.PACKAGE_ADDED");
                        mIF.addDataScheme("package");

                        //注册安装完成广播
                        context.registerReceiver(mPackageReceiver, mIF);

                        //如果存储位置是files目录，需要修改路径权限
                        if (isInFilesDir(context, savedPath)) {
                            // Only the files-directory case needs this, because the system
                            // installer has to read the APK from another process.
                            grantPathPermissions(context, savedPath);
                        }
                        //打开安装界面
                        installApk(context, savedPath);

                        //下载完成的回调
                        if (callback != null) {
                            // onDone means the installer was launched, not that installation
                            // finished. It is called on this worker thread, not through the
                            // handler.
                            callback.onDone();
                        }
                    }
                }
            };
            downloadedThread.start();
        }
    }

    /**
     * 打开本应用的详情页
     * @param context
     *          current context
     */
    public static void goToMarket(Context context) {
        openMarketDetail(context);
    }

    /**
     * 打开应用详情页
     * @param context
     *          current context
     */
    static void openMarketDetail(Context context) {
        // Any failure while building or starting the intents is caught and printed, so the caller
        // gets no signal.
        try {
            String packageName = context.getPackageName();

            // Uses the same override as checkUpdate, so the detail page matches the package the
            // service was asked about.
            if (debugEnabled && debugInfo != null) {
                packageName = debugInfo.packageName;
            }
            // The first attempt targets the store app explicitly through setPackage. The extras
            // are read only by that app.
            Uri uri = Uri.parse("91market://details?id=" + packageName);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.putExtra("AUTODOWNLOAD", true);
            intent.putExtra("FROMUPDATE", true);
            intent.setPackage(PANDA_SPACE_PACKAGE);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            // Checking resolvability first avoids the exception startActivity throws when no
            // activity matches.
            if (canHandleIntent(context, intent)) {
                context.startActivity(intent);
            } else {
                // Falls back to the generic market scheme without a package restriction. If that
                // also resolves to nothing, the method does nothing.
                uri = Uri.parse("market://details?id=" + packageName);
                intent = new Intent(Intent.ACTION_VIEW, uri);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                if (canHandleIntent(context, intent)) {
                    context.startActivity(intent);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 下载APK
     * @param context
     *          current context
     * @param urlPattern
     *          apk下载地址
     * @param callback
     *          下载情况回调
     */
    private static void downloadApk(final Context context, final String urlPattern, final IUpdateCallback callback) {
        // Repeats startUpdate's download-and-install flow, but takes the URL as a parameter
        // instead of reading downloadUrl. This handler has no TYPE_SUCCEEDED case, so success
        // arrives only through onDone.
        final String savedPath = getApkPath(context);
        final Handler handler = new Handler() {
            @Override
            public final void handleMessage(Message msg) {
                switch (msg.what) {
                    case TYPE_START:
                        if (callback != null) {
                            long size = (Long) msg.obj;
                            //通知开始..
                            callback.onStart();
                        }
                        break;
                    case TYPE_PROGRESS:
                        int completeSize = msg.arg1;
                        int totalSize = msg.arg2;

                        String completeString = Formatter.formatFileSize(context, completeSize);
                        String totalString = Formatter.formatFileSize(context, totalSize);
                        String showString =
                                "91助手下载已完成：" + completeString + " 总大小:" + totalString;

                        //进度回调
                        if (callback != null) {
                            callback.onProgress(completeSize, totalSize);
                        }
                        break;
                    case TYPE_FAILED:
                        if (callback != null) {
                            callback.onFailure();
                        }
                        break;
                    case TYPE_CANCELLED:
                        if (callback != null) {
                            callback.onCancel();
                        }
                        break;
                }
            }
        };

        //下载并安装
        Thread downloadedThread = new Thread() {
            @Override
            public final void run() {
                // Runs the same blocking download as in startUpdate. Everything after it repeats
                // that method's receiver, permission and install steps.
                final boolean ret = NetUtil.downloadFile(urlPattern, savedPath, handler);
                //下载完成
                if (ret) {
                    BroadcastReceiver mPackageReceiver = new BroadcastReceiver() {
                        @Override
                        public void onReceive(Context context, Intent intent) {
                            try {
                                String action = intent.getAction();
                                if (action.equals("android.intent.action.PACKAGE_ADDED")) {
                                    String packageName = intent.getData().getSchemeSpecificPart();
                                    //安装完成的回调
                                    if (packageName != null && packageName.equals(PANDA_SPACE_PACKAGE)) {
                                        //删除安装文件
                                        File file = new File(savedPath);
                                        if (file.exists()) {
                                            file.delete();
                                        }

                                        context.unregisterReceiver(this);
                                        openMarketDetail(context);
                                        //通过包名再打开详情页

                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    };
                    IntentFilter mIF = new IntentFilter();
                    mIF.addAction("android.intent.action.PACKAGE_ADDED");
                    mIF.addDataScheme("package");
                    //注册安装完成广播
                    context.registerReceiver(mPackageReceiver, mIF);

                    //如果存储位置是files目录，需要修改路径权限
                    if (isInFilesDir(context, savedPath)) {
                        grantPathPermissions(context, savedPath);
                    }
                    //打开安装界面
                    installApk(context, savedPath);

                    //下载完成的回调
                    if (callback != null) {
                        callback.onDone();
                    }
                }
            }
        };
        downloadedThread.start();
    }

    /**
     * 根据上下文判断，是内置还是files目录
     * @param context
     *          current context
     * @return
     *          savedPath storage file path
     */
    private static String getApkPath(Context context) {
        String savedPath;
        // External storage is used whenever it is mounted. Otherwise the app-private files
        // directory is used, which later requires the permission walk.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) // 判断SD卡是否存在
        {
            savedPath = Environment.getExternalStorageDirectory() + "/91assistant.apk";
        } else {
            // The fixed file name means each download overwrites the previous one in the same
            // directory.
            savedPath = context.getFilesDir() + "/91assistant.apk";
        }

        return savedPath;
    }

    /**
     * files目录下的安装文件需要追加授权
     * @param context
     *          current context
     * @param savedPath
     *          apk file path
     */
    private static void grantPathPermissions(Context context, String savedPath) {
        // Each level is changed separately, and a failure at one level does not stop the walk.
        try {
            //追加授权
            if (isInFilesDir(context, savedPath)) {
                //从安装文件逐级向上授权，直到应用数据目录为止
                String dataPath = new File(context.getFilesDir().getAbsolutePath()).getParent();
                // Walks from the file up to the parent of the files directory, excluding that
                // parent. For example, with files dir /d/app/files and file
                // /d/app/files/91assistant.apk, it changes the APK to 644, then /d/app/files to
                // 711, then stops at /d/app.
                while (!savedPath.equals(dataPath)) {
                    try {
                        //增加权限
                        chmod(savedPath);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    //上一级目录
                    savedPath = new File(savedPath).getParent();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 赋权
     * @param path
     *          apk path
     */
    private static void chmod(String path) {
        try {
            // Directories get 711 so other processes can traverse but not list them. Files get 644
            // so they are world-readable. The command is started but not waited on, so its result
            // is never checked.
            String[] cmd = {"chmod", new File(path).isDirectory() ? "711" : "644", path};
            Runtime.getRuntime().exec(cmd);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 判断apk文件是否files目录下
     * @param context
     *          current context
     * @param savedPath
     *          apk path
     * @return
     *          result true or false
     */
    static boolean isInFilesDir(Context context, String savedPath) {
        // A plain prefix test on absolute paths. A null path counts as not inside.
        return savedPath != null && savedPath.startsWith(context.getFilesDir().getAbsolutePath());
    }

    /**
     * 执行安装
     * @param context
     *          current context
     * @param savedPath
     *          apk file path
     */
    private static void installApk(final Context context, final String savedPath) {
        try {
            File file = new File(savedPath);
            // A missing file quietly skips the install step. The caller still reports onDone.
            if (!file.exists()) {
                return;
            }

            //通知安装
            Uri uri = Uri.fromFile(file);

            Intent installIntent = new Intent(Intent.ACTION_VIEW);
            installIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            installIntent.setDataAndType(uri, "application/vnd.android.package-archive");
            installIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(installIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 判断91助手是否已经安装
     * @param context
     *          current context
     * @return
     *          result true or false
     */
    public static boolean isPandaSpaceInstalled(Context context) {
        PackageManager manager = context.getPackageManager();
        try {
            // getPackageInfo throws when the package is absent, and the catch turns that into
            // false.
            PackageInfo packinfo = manager.getPackageInfo(PANDA_SPACE_PACKAGE, PackageManager.GET_ACTIVITIES);
            if (packinfo == null)
                return false;

            return true;
        } catch (Exception ex) {
            return false;
        }
    }

    /**
     * 判断是否有Activity可以处理该intent
     * @param context
     *          current context
     * @param intent
     *          intent
     * @return
     *          result true or false
     */
    private static boolean canHandleIntent(Context context, Intent intent) {
        PackageManager packageManager = context.getPackageManager();
        List<ResolveInfo> list = null;
        try {
            list = packageManager.queryIntentActivities(intent, 0);
            // Any failure, including a null list, counts as no handler.
            return !list.isEmpty();
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 根据包名获取apk的md5
     * @param context
     *          current context
     * @param packageName
     *          package name
     * @return
     *          result md5
     */
    private static String getInstalledApkMd5(Context context, String packageName) {
        String md5 = null;
        try {
            // sourceDir is the installed APK's path. The hash is of the whole package file, not of
            // a single entry in it.
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(packageName, 0);
            if (ai != null) {
                File file = new File(ai.sourceDir);
                md5 = computeFileMd5(file.getAbsolutePath());
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return md5;
    }

    /**
     * 根据apk file计算md5
     * @param filePath
     *          apk file path
     * @return
     *          result md5
     */
    private static String computeFileMd5(String filePath) {
        String md5 = null;
        File file = new File(filePath);
        // A path that is not a regular file returns null without hashing.
        if (file.isFile()) {
            byte[] data = new byte[1024];
            int len;
            MessageDigest digest;
            try {
                digest = MessageDigest.getInstance("MD5");
                FileInputStream in = new FileInputStream(file);
                // Feeds the file in 1024-byte chunks, using len so a short final read hashes only
                // the bytes actually read.
                while ((len = in.read(data, 0, 1024)) != -1) {
                    digest.update(data, 0, len);
                }
                in.close();
            } catch (Exception e) {
                e.printStackTrace();
                return md5;
            }
            // Signum 1 makes the digest a positive number. Hex conversion then drops leading zero
            // nibbles, so a digest starting with byte 0x0a yields 31 characters.
            BigInteger bigInt = new BigInteger(1, digest.digest());
            md5 = bigInt.toString(16);
            //补齐前导0，md5为32位十六进制
            if (md5.length() < 32) {
                // Left-pads with zeros to 32 hex characters. In the 31-character example above,
                // padding is 1 and one zero is prepended.
                int padding = 32 - md5.length();
                md5 = "00000000000000000000000000000000".substring(0, padding) + md5;
            }
        }
        return md5;
    }
}

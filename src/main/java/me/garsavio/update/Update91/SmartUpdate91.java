/*
 * Runs the update flow for this package: startUpdate asks UpdateBusiness to check for a new
 * version and, in the callback, builds a message from the response and picks a dialog by result
 * type and by whether the helper app that UpdateBusiness.isPandaSpaceInstalled checks for is
 * installed. With the helper app present the user can go to the market for a smart upgrade;
 * without it the user can download it, with a DownloadCallback driving a progress dialog through
 * the download's lifecycle. Errors are shown as toasts.
 */
package me.garsavio.update.Update91;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.widget.Toast;

import me.garsavio.update.SmartUpdate;

public class SmartUpdate91 extends SmartUpdate {

    /**
     * The app credentials sent with every update check in startUpdate.
     */
    private static final String appId = "YOUR_APP_ID";
    private static final String appKey = "YOUR_APP_KEY";

    /**
     * Replaced on each startUpdate call; read through getUpdateListener.
     */
    private OnNormalUpdateListner updateListener;

    // 下载升级回调实例
    class DownloadCallback implements IUpdateCallback {
        /**
         * Created in onStart and set to null when the download ends, so any later progress call
         * does nothing until onStart runs again.
         */
        private ProgressDialog progressDialog;
        private Context context;

        public DownloadCallback(Context context) {
            this.context = context;
        }

        @Override
        public final void onStart() {
            try {
                // Reuses an existing dialog when onStart is called twice instead of stacking a
                // second one.
                if (progressDialog == null) {
                    progressDialog = new ProgressDialog(context);
                }
                progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                progressDialog.setMessage("91助手下载开始");
                progressDialog.setProgress(0);
                progressDialog.setMax(100);
                // The back key cannot close it; only onSuccess, onFailure or onCancel do.
                progressDialog.setCancelable(false);
                progressDialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public final void onSuccess() {
            try {
                if (progressDialog != null) {
                    // The dialog is set to 100% and then closed.
                    progressDialog.setProgress(100);
                    progressDialog.setMessage("91助手下载成功");
                    progressDialog.cancel();
                    // Clearing the reference lets a later onStart build a fresh dialog.
                    progressDialog = null;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public final void onFailure() {
            try {
                if (progressDialog != null) {
                    progressDialog.cancel();
                    progressDialog = null;
                }
                // The toast is shown even when no dialog was open.
                Toast.makeText(context, "91助手下载失败", Toast.LENGTH_SHORT).show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public final void onProgress(long current, long max) {
            try {
                if (progressDialog != null) {
                    // Maps the byte counts onto the 0 to 100 range set in onStart, e.g. 512 of
                    // 2048 gives 25; a max of 0 gives 0 instead of dividing by zero.
                    progressDialog.setProgress((int) (0 == max ? 0 : (100 * current / max)));
                    progressDialog.setMessage("91助手下载进行中");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public final void onDone() {
        }

        @Override
        public final void onCancel() {
            try {
                if (progressDialog != null) {
                    progressDialog.cancel();
                    progressDialog = null;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns the listener stored by the latest startUpdate call on su.
     */
    private static OnNormalUpdateListner getUpdateListener(SmartUpdate91 su) {
        return su.updateListener;
    }

    @Override
    public final void startUpdate(final Context context, final boolean autoCheck, final OnNormalUpdateListner listener) {
        this.updateListener = listener;

        // The result arrives through the CallbackListener below; every dialog it shows uses the
        // same context passed here.
        UpdateBusiness.checkUpdate(context, appId, appKey, new CallbackListener() {
            @Override
            public final void onResponse(Response response) {
                // 获取更新信息
                int size = response.getFullSize();            // 更新全包总大小
                int diffSize = response.getPatchSize();        // 91助手增量升级的总大小

                String msg = "可升级到" + response.getVersionName() + "\n\n";      // 更新版本
                // The description block is added only when non-empty, so no blank paragraph
                // appears.
                if (!TextUtils.isEmpty(response.getDescription())) {
                    msg += response.getDescription() + "\n\n";    // 更新描述
                }

                // Decides whether the NORMAL and INCREMENTAL cases offer the smart upgrade or a
                // download of the helper app first.
                boolean exist = UpdateBusiness.isPandaSpaceInstalled(context);    // 91助手是否安装

                // NONE, NORMAL, INCREMENTAL and ERROR each give one kind of feedback; any other
                // value does nothing.
                switch (response.getResultType()) {// 检查返回的结果{未检查出更新、可以升级、增量升级、错误}
                    case NONE:
                        // 未检查出可升级项，用户通知
                        if (autoCheck) {
                            showInfoDialog(context, "无可用升级");
                        }
                        break;

                    case NORMAL:
                        // 更新普通升级相关，用户通知
                        msg += String.format("更新大小%1$s", Formatter.formatFileSize(context, size)) + "\n\n";
                        if (exist) {
                            // 91助手若存在，则提示 91助手智能升级
                            showSmartUpgradeDialog(context, msg);
                        } else {
                            // Without the helper app, both update cases fall back to the download
                            // dialog with this note appended.
                            msg += "需先下载91助手";
                            showDownloadDialog(context, msg);
                        }
                        break;

                    case INCREMENTAL:
                        // 增量升级相关，用户通知
                        msg += String.format("使用91助手智能升级可以为您节省%1$s流量", Formatter.formatFileSize(context, size - diffSize)) + "\n\n";
                        if (exist) {
                            showSmartUpgradeDialog(context, msg);
                        } else {
                            msg += "需先下载91助手";
                            showDownloadDialog(context, msg);
                        }
                        break;

                    case ERROR:
                        // 错误相关
                        Toast.makeText(context, response.getErrorMessage(), Toast.LENGTH_SHORT).show();
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * A single OK button whose handler does nothing; the button press closes the dialog.
     */
    private void showInfoDialog(Context context, String msg) {
        new AlertDialog.Builder(context).setInverseBackgroundForced(true)
                .setTitle("提示").setMessage(msg)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int pos) {
                    }
                }).create()
                .show();
    }

    private void showDownloadDialog(final Context context, String msg) {
        new AlertDialog.Builder(context)
                .setInverseBackgroundForced(true)
                .setTitle("提示")
                .setMessage(msg)
                .setPositiveButton("下载",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                final IUpdateCallback callback = new DownloadCallback(context);
                                // Each press builds a new callback with its own progress dialog,
                                // then hands it to UpdateBusiness to run the download.
                                UpdateBusiness.startUpdate(context, callback);
                            }
                        })
                .setNegativeButton("取消",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                            }
                        })
                .setNeutralButton("普通升级", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                    }
                })
                .create()
                .show();
    }

    private void showSmartUpgradeDialog(final Context context, String msg) {
        new AlertDialog.Builder(context)
                .setInverseBackgroundForced(true)
                .setTitle("提示")
                .setMessage(msg)
                .setPositiveButton("91智能升级",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Sends the user to the market for the smart upgrade through
                                // UpdateBusiness.
                                UpdateBusiness.goToMarket(context);
                            }
                        })
                .setNegativeButton("取消",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                            }
                        })
                .setNeutralButton("普通升级", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                    }
                })
                .create()
                .show();
    }
}

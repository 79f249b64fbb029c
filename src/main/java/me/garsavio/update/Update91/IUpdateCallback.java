/*
 * Reports a download's lifecycle: its start, progress as current and max values, and how it ended.
 */
package me.garsavio.update.Update91;

/**
 * 下载过程的回调接口
 */
public interface IUpdateCallback {
    void onStart();

    void onProgress(long current, long max);

    void onSuccess();

    void onFailure();

    void onCancel();

    void onDone();
}

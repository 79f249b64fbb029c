/*
 * Receives the result of an update check as a single Response.
 */
package me.garsavio.update.Update91;

/**
 * 检查更新的回调接口
 */
public interface CallbackListener {
    void onResponse(Response response);
}

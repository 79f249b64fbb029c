/*
 * Maps a step upload reply. success defaults to false when the reply omits it, and errMsg carries
 * the server's error text.
 */
package me.garsavio.Pedometer.Data;

import me.garsavio.g7json.JSONableObject;
import me.garsavio.g7json.annotation.JSONDict;

public class StepUploadResult extends JSONableObject {
    @JSONDict(key = "success", defValue = "false")
    public boolean success;
    @JSONDict(key = "err_msg")
    public String errMsg;

    private boolean isSuccess() {
        return success;
    }

    private String getErrMsg() {
        return errMsg;
    }
}

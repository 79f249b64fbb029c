/*
 * Maps a sync reply with a success flag, an error message and step parameters kept as an untyped
 * JSON object.
 */
package me.garsavio.Pedometer.Data;

import me.garsavio.g7json.JSONableObject;
import me.garsavio.g7json.annotation.JSONDict;

public class SyncBasicInfo extends JSONableObject {
    @JSONDict(key = "success")
    public boolean success;
    @JSONDict(key = "err_msg")
    public String errMsg;
    @JSONDict(key = "step_params")
    public JSONableObject stepParams;
}

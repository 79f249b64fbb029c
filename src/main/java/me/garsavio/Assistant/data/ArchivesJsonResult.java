/*
 * Carries one profile reply from the server. success, error_code and err_msg report the outcome,
 * and the remaining fields hold profile values, each public field paired with its JSON key through
 * @JSONDict for the g7json base class.
 */
package me.garsavio.Assistant.data;

import me.garsavio.g7json.JSONableObject;
import me.garsavio.g7json.annotation.JSONDict;

/**
 * 服务端返回的档案数据
 */
public class ArchivesJsonResult extends JSONableObject {

    @JSONDict(key = "success")
    public boolean success;
    @JSONDict(key = "error_code")
    public int errorCode;
    @JSONDict(key = "err_msg")
    public String errMsg;
    @JSONDict(key = "ehr_id")
    public String ehrId;
    @JSONDict(key = "sex")
    public String sex;
    /**
     * Age, height, weight and the step target arrive as strings, not numbers, so callers must
     * parse them before doing any arithmetic.
     */
    @JSONDict(key = "age")
    public String age;
    @JSONDict(key = "height")
    public String height;
    @JSONDict(key = "weight")
    public String weight;
    @JSONDict(key = "job")
    public String job;
    @JSONDict(key = "steps_target")
    public String stepTarget;

    @Override
    public String toString() {
        return "ArchivesJsonResult{" +
                "age='" + age + '\'' +
                ", success=" + success +
                ", errorCode=" + errorCode +
                ", errMsg='" + errMsg + '\'' +
                ", ehrId='" + ehrId + '\'' +
                ", sex='" + sex + '\'' +
                ", height='" + height + '\'' +
                ", weight='" + weight + '\'' +
                ", job='" + job + '\'' +
                ", stepTarget='" + stepTarget + '\'' +
                '}';
    }
}

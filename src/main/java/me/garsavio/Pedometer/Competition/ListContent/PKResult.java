/*
 * Holds one head-to-head step record that the g7json library reads from and writes to JSON. Each
 * public field is bound by its @JSONDict annotation to the key named there, so renaming a Java
 * field is harmless but changing a key string changes which JSON entry fills it. The private
 * accessors below only read or assign those same fields.
 */
package me.garsavio.Pedometer.Competition.ListContent;

import me.garsavio.g7json.JSONableObject;
import me.garsavio.g7json.annotation.JSONDict;

public class PKResult extends JSONableObject {

    @JSONDict(key = "step0")
    public int step0;

    @JSONDict(key = "step1")
    public int step1;

    @JSONDict(key = "wake")
    public boolean wake = false;

    @JSONDict(key = "img")
    public String img;

    @JSONDict(key = "msg")
    public String msg;

    @JSONDict(key = "date")
    public String date;

    @JSONDict(key = "yesterday")
    public int yesterday;


    /**
     * Builds a one-line summary of all seven fields in a fixed order, labelling step0 as the
     * user's count and step1 as the friend's. Null strings print as the word null, so an empty
     * record reads "date = null, img = null, msg = null, wake = false, step0(Me) = 0,
     * step1(Friend) = 0, yesterday = 0".
     */
    @Override
    public String toString() {
        StringBuilder output = new StringBuilder();
        output.append("date = ").append(date)
                .append(", img = ").append(img)
                .append(", msg = ").append(msg)
                .append(", wake = ").append(wake ? "true" : "false")
                .append(", step0(Me) = ").append(step0)
                .append(", step1(Friend) = ").append(step1)
                .append(", yesterday = ").append(yesterday)
                ;
        return output.toString();
    }

    private void setDate(String vinput) {
        date = vinput;
    }

    private void setImg(String vinput) {
        img = vinput;
    }

    private void setMsg(String vinput) {
        msg = vinput;
    }

    private void setWake(boolean vinput) {
        wake = vinput;
    }

    private void setStep0(int vinput) {
        step0 = vinput;
    }

    private void setStep1(int vinput) {
        step1 = vinput;
    }

    private String getDate() {
        return date;
    }

    private String getImg() {
        return img;
    }

    private String getMsg() {
        return msg;
    }

    private boolean getWake() {
        return wake;
    }

    private int getStep0() {
        return step0;
    }

    private int getStep1() {
        return step1;
    }

    private int getYesterday() {
        return yesterday;
    }

    private void setYesterday(int value) {
        yesterday = value;
    }
}

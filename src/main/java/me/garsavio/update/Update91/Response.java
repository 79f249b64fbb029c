/*
 * Holds one update check's answer, written through setters and read through getters; getResultType
 * reads the raw updateType as a ResultType.
 */
package me.garsavio.update.Update91;

/**
 * 检查更新的结果: the fields of the store's reply, as UpdateBusiness fills them.
 * updateType 0 is no update, 1 a full update, 2 an incremental one; any other value is an error
 * whose text is the message.
 */
public class Response {

    public enum ResultType {
        NONE, NORMAL, INCREMENTAL, ERROR
    }

    /**
     * Defaults to 0, so a Response whose type was never set reads as NONE.
     */
    private int updateType;
    private String message;
    private String packageName;
    private String name;
    private String versionName;
    private int versionCode;
    private int fullSize;
    private int patchSize;
    private String updateInfo;
    private String downloadUrl;

    /**
     * Example: updateType 2 gives INCREMENTAL, while 3 or -1 fall to the default and give ERROR,
     * and then getErrorMessage holds the text.
     */
    public ResultType getResultType() {
        switch (updateType) {
            case 0:
                return ResultType.NONE;
            case 1:
                return ResultType.NORMAL;
            case 2:
                return ResultType.INCREMENTAL;
            default:
                return ResultType.ERROR;
        }
    }

    /**
     * Returns the same updateInfo field that getUpdateInfo returns.
     */
    public String getDescription() {
        return updateInfo;
    }

    public String getErrorMessage() {
        return message;
    }

    public void setUpdateType(int updateType) {
        this.updateType = updateType;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public int getFullSize() {
        return fullSize;
    }

    public void setFullSize(int fullSize) {
        this.fullSize = fullSize;
    }

    public int getPatchSize() {
        return patchSize;
    }

    public void setPatchSize(int patchSize) {
        this.patchSize = patchSize;
    }

    public String getUpdateInfo() {
        return updateInfo;
    }

    public void setUpdateInfo(String updateInfo) {
        this.updateInfo = updateInfo;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }
}

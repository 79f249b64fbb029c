/*
 * Carries a finished request's outcome through plain setters, with no checks; until it is set,
 * success is false, httpCode is 0 and the other fields are null.
 */
package me.garsavio.g7network;

/** What a request gave: success, HTTP code, body, the parsed data or the exception. */
public class G7HttpResponse {
    /**
     * G7HttpSimpleCallback uses this flag alone to choose between onRequestSucceeded and
     * onRequestFailed.
     */
    private boolean success;
    private int httpCode;
    private String content;
    /**
     * Typed as Object, so readers must cast it to whatever the operation stored.
     */
    private Object data;
    private Exception exception;

    public boolean isSuccess() {
        return success;
    }

    public void setIsSuccess(boolean success) {
        this.success = success;
    }

    public int getHttpCode() {
        return httpCode;
    }

    public void setHttpCode(int httpCode) {
        this.httpCode = httpCode;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }

    public Exception getException() {
        return exception;
    }

    public void setException(Exception exception) {
        this.exception = exception;
    }
}

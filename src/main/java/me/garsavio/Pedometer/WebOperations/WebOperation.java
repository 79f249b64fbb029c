/*
 * Runs one HTTP exchange in two halves. execute() builds the URL, sends the request, reads the
 * body and turns it into a result inside a G7HttpResponse. It records IO and runtime failures
 * there instead of throwing. onRequestReturn then routes that response to the callback. Subclasses
 * shape the request only through overridable hooks, which execute() calls in a fixed order:
 * getUrl, setRequestProperty, writeOutputStream, readInputStream, then parseResponseString or
 * createRequestResult. Within this class, the cancel flag is checked only while the body is being
 * read.
 */
package me.garsavio.Pedometer.WebOperations;

import android.content.Context;
import android.support.v4.app.FragmentActivity;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.URL;
import java.net.URLEncoder;

import me.garsavio.base.GarsavioApp.NetworkConfig;
import me.garsavio.g7json.JSONableObject;
import me.garsavio.g7network.G7HttpClient;
import me.garsavio.g7network.G7HttpMethod;
import me.garsavio.g7network.G7HttpRequestCallback;
import me.garsavio.g7network.G7HttpResponse;
import me.garsavio.g7network.ReqAttr;

/**
 * A request to the app's server (or to an absolute URL). Subclasses give the path, the method,
 * the POST data and the object the JSON reply fills; G7HttpClient runs execute() on a background
 * thread, and the operation, its first callback, reports the outcome to its WebOperationCallback
 * on the main thread.
 */
public abstract class WebOperation implements G7HttpRequestCallback {

    public interface WebOperationCallback {
        void onOperationReturn(WebOperation operation, WebOperationRequestResult result);

        /** The exception may be null. */
        void onOperationError(WebOperation operation, Exception exception);
    }

    /**
     * Holds whatever the operation produced: the filled JSON object, null when no result object is
     * kept, or the raw content handed to createRequestResult.
     */
    public static class WebOperationRequestResult {
        private final Object data;

        public WebOperationRequestResult(Object data) {
            this.data = data;
        }

        public Object getData() {
            return data;
        }
    }

    protected WebOperationCallback callback;
    protected Context context;
    protected FragmentActivity activity;
    protected G7HttpClient.Task mTask;
    /**
     * Volatile so that a cancel() from another thread is seen by the read loop on the background
     * thread.
     */
    private volatile boolean canceled;

    public WebOperation(WebOperationCallback callback) {
        this.callback = callback;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void setActivity(FragmentActivity activity) {
        this.activity = activity;
    }

    public final void setTask(G7HttpClient.Task task) {
        mTask = task;
    }

    public WebOperation getRequest() {
        return this;
    }

    public void sendOperation(WebOperationScheduler scheduler) {
        scheduler.execute(this);
    }

    public void cancel() {
        canceled = true;
    }

    public boolean isCanceled() {
        return canceled;
    }

    /** The path on the app's host, or an absolute URL. */
    public String getUrlPath() {
        return "";
    }

    public G7HttpMethod getMethod() {
        // The method comes from a ReqAttr annotation on the concrete class. Without one the
        // request is a GET, and only POST sends a body.
        ReqAttr attr = getClass().getAnnotation(ReqAttr.class);
        return attr != null ? attr.method() : G7HttpMethod.GET;
    }

    /** POST data as pairs: name, value, name, value... */
    protected String[] getPostData() {
        return null;
    }

    protected String[] getParamNames() {
        return null;
    }

    /** The object that the JSON reply fills, or null to keep no result. */
    protected JSONableObject prepareResultObject() {
        return null;
    }

    /** Turns the reply into the result; null when the reply can't be read. */
    protected WebOperationRequestResult parseResponseString(Context context, String response) {
        JSONableObject result = prepareResultObject();
        // With no result object there is nothing to parse, so the operation succeeds with null
        // data.
        if (result == null) {
            return new WebOperationRequestResult(null);
        }
        Object filled = result.fromJSONString(response);
        // A null from fromJSONString makes execute() fail the operation with an IOException.
        return filled == null ? null : new WebOperationRequestResult(filled);
    }

    /** The result of an operation whose reply is not parsed (a download). */
    protected WebOperationRequestResult createRequestResult(Context context, String filePath) {
        return new WebOperationRequestResult(filePath);
    }

    protected boolean needParseResponse() {
        return true;
    }

    protected String getRawUrl() {
        return getUrlPath();
    }

    protected String getHost() {
        return NetworkConfig.getInstance().getBaseUrl();
    }

    /** Appends the app's common request parameters. */
    protected void appendUrlParams(StringBuilder url) {
        String params = NetworkConfig.getInstance().getRequestParams();
        if (params != null) {
            // A path of "steps?day=1" gets "&" before the common params, while plain "steps" gets
            // "?".
            url.append(url.indexOf("?") >= 0 ? "&" : "?").append(params);
        }
    }

    protected String getUrl() {
        String url = getRawUrl();
        StringBuilder sb = new StringBuilder();
        // Absolute URLs skip the host. Any other path is appended to the base URL as is, with no
        // slash added between them.
        if (!url.startsWith("http://") && !url.startsWith("https://")) {
            sb.append(getHost());
        }
        sb.append(url);
        appendUrlParams(sb);
        return sb.toString();
    }

    protected int getTotalSize() {
        return -1;
    }

    protected int getReadTimeout() {
        return 15 * 1000;
    }

    protected boolean followRedirects() {
        return true;
    }

    protected String getContentType() {
        return "application/x-www-form-urlencoded; charset=UTF-8";
    }

    protected boolean needWriteOutput() {
        return getMethod() == G7HttpMethod.POST;
    }

    protected void setRequestProperty(HttpURLConnection connection) throws ProtocolException {
        connection.setRequestMethod(getMethod().name());
        if (needWriteOutput()) {
            connection.setRequestProperty("Content-Type", getContentType());
        }
    }

    /** Writes the POST data, form-encoded. */
    protected void writeOutputStream(OutputStream output) throws IOException {
        String[] data = getPostData();
        StringBuilder body = new StringBuilder();
        // Walks name/value pairs and drops a trailing name that has no value. For example, {"a","x
        // y","b",null} writes "a=x+y&b=".
        for (int i = 0; data != null && i + 1 < data.length; i += 2) {
            body.append(body.length() > 0 ? "&" : "").append(encode(data[i])).append('=').append(encode(data[i + 1]));
        }
        output.write(body.toString().getBytes("UTF-8"));
    }

    private static String encode(String value) throws UnsupportedEncodingException {
        return value == null ? "" : URLEncoder.encode(value, "UTF-8");
    }

    /** Reads the reply body as UTF-8 text. */
    protected String readInputStream(int length, String path, InputStream stream) throws IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        byte[] chunk = new byte[4096];
        // Stops at the end of the stream or once cancelled. After a cancel, whatever was read so
        // far is returned and still goes on to parsing.
        for (int n; (n = stream.read(chunk)) > 0 && !isCanceled(); ) {
            buffer.write(chunk, 0, n);
        }
        return buffer.toString("UTF-8");
    }

    /** Sends the request and reads the reply; runs on G7HttpClient's background thread. */
    public G7HttpResponse execute() {
        G7HttpResponse response = new G7HttpResponse();
        HttpURLConnection connection = null;
        try {
            String url = getUrl();
            connection = (HttpURLConnection) new URL(url).openConnection();
            // The shared client configures the connection first, so the timeouts and redirect
            // setting below override any values it set for those properties.
            G7HttpClient.getInstance(context).configure(connection);
            connection.setReadTimeout(getReadTimeout());
            connection.setConnectTimeout(15 * 1000);
            connection.setInstanceFollowRedirects(followRedirects());
            // Must come before getOutputStream, because a connection's method and headers can no
            // longer change once it is writing.
            setRequestProperty(connection);
            if (needWriteOutput()) {
                connection.setDoOutput(true);
                try (OutputStream output = connection.getOutputStream()) {
                    writeOutputStream(output);
                }
            }
            response.setHttpCode(connection.getResponseCode());
            // Any status outside 200–299 fails the operation; the exception message carries the
            // code and the URL.
            if (response.getHttpCode() / 100 != 2) {
                throw new IOException("HTTP " + response.getHttpCode() + " from " + url);
            }
            // the server's length where it gives one; callers pass small type numbers as the total
            int length = connection.getContentLength() >= 0 ? connection.getContentLength() : getTotalSize();
            try (InputStream input = connection.getInputStream()) {
                response.setContent(readInputStream(length, url, input));
            }
            // When needParseResponse is false, the content goes to createRequestResult as it is,
            // without JSON parsing.
            WebOperationRequestResult result = needParseResponse()
                    ? parseResponseString(context, response.getContent())
                    : createRequestResult(context, response.getContent());
            if (result == null) {
                throw new IOException("unreadable reply from " + url);
            }
            response.setData(result);
            response.setIsSuccess(true);
        } catch (IOException | RuntimeException e) {
            response.setIsSuccess(false);
            response.setException(e);
        } finally {
            if (connection != null) {
                // Runs on success and failure alike, after the try-with-resources blocks have
                // closed the streams.
                connection.disconnect();
            }
        }
        return response;
    }

    @Override
    public void onRequestStart() {
    }

    @Override
    public void onRequestReturn(G7HttpResponse response) {
        // Without a callback the response is dropped.
        if (callback == null) {
            return;
        }
        if (!response.isSuccess()) {
            callback.onOperationError(this, response.getException());
        } else if (response.getData() instanceof WebOperationRequestResult) {
            callback.onOperationReturn(this, (WebOperationRequestResult) response.getData());
        } else {
            // answered without a request (a file already downloaded)
            callback.onOperationReturn(this, createRequestResult(context, response.getContent()));
        }
    }

    @Override
    public void onRequestProgress(Integer... progress) {
    }

    @Override
    public void onRequestCancelled(G7HttpResponse response) {
    }
}

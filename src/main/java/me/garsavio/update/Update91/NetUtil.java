/*
 * Performs blocking HTTP GET requests: one helper reads a body into a string that fetchJson parses
 * into a JSONObject, and downloadFile streams a response body into a file path. Download progress
 * is not returned directly but posted to an optional Handler as messages whose what field is one
 * of the MSG_ constants, so the receiver runs on that handler's thread. Every request creates its
 * own client and shuts its connection manager down in a finally block.
 */
package me.garsavio.update.Update91;

import android.os.Handler;
import android.os.Message;

import com.networkbench.agent.impl.instrumentation.NBSInstrumentation;

import java.io.FileOutputStream;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

/**
 * 与网络相关性并与app的业务无关的功能
 */
public class NetUtil {
    /**
     * 下载文件过程中发送给 handler 的消息类型
     */
    private static final int MSG_START = 0;
    /**
     * Progress messages carry bytes so far in arg1 and the total size in arg2; the start message
     * carries the total as a Long in obj.
     */
    private static final int MSG_PROGRESS = 1;
    private static final int MSG_SUCCESS = 2;
    private static final int MSG_FAIL = 3;

    private static String httpGetString(String url) {
        // Stays empty when the request throws, so callers get an empty string rather than null.
        String result = "";
        DefaultHttpClient httpClient = null;
        try {
            HttpGet getMethod = new HttpGet(url);
            httpClient = new DefaultHttpClient();
            HttpResponse httpResponse = NBSInstrumentation.execute(httpClient, getMethod);
            result = EntityUtils.toString(httpResponse.getEntity());
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (httpClient != null)
                httpClient.getConnectionManager().shutdown();
        }

        return result;
    }

    public static JSONObject fetchJson(String url) {
        JSONObject json = null;
        try {
            String resultString = httpGetString(url);
            // An empty or non-JSON body makes the constructor throw, which is caught here, so the
            // method returns null on any failure.
            json = new JSONObject(resultString);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * 下载文件
     */
    public static boolean downloadFile(String url, final String filePath, final Handler handler) {
        InputStream content = null;
        FileOutputStream downloadedFile = null;
        DefaultHttpClient httpclient = null;
        try {
            HttpGet getMethod = new HttpGet(url);
            httpclient = new DefaultHttpClient();

            HttpResponse httpResponse = NBSInstrumentation.execute(httpclient, getMethod);
            // Any status other than 200, or a missing entity, skips the download and falls through
            // to the fail message after finally.
            if (200 == httpResponse.getStatusLine().getStatusCode()) {
                HttpEntity entity = httpResponse.getEntity();
                if (entity != null) {
                    content = entity.getContent();
                    downloadedFile = new FileOutputStream(filePath);
                    long contentSize = entity.getContentLength();
                    // A zero length returns false from inside the try, so finally still closes the
                    // resources but no fail message is sent.
                    if (contentSize == 0)
                        return false;
                    if (handler != null) {
                        Message msg = Message.obtain();
                        msg.what = MSG_START;
                        msg.obj = contentSize;
                        handler.sendMessage(msg);
                    }

                    int remoteBytes = 0;
                    int lastProgress = 0;
                    byte[] buff = new byte[1204];
                    while (true) {
                        int rc = content.read(buff);
                        if (rc == -1)
                            break;
                        remoteBytes += rc;
                        downloadedFile.write(buff, 0, rc);

                        // 进度增加超过 5% 或下载完成时才通知
                        int progress = (int) (remoteBytes * 100L / contentSize);
                        if ((progress - lastProgress) > 5 || (remoteBytes == contentSize)) {
                            lastProgress = progress;
                            if (handler != null) {
                                Message msg = Message.obtain();
                                msg.arg1 = remoteBytes;
                                // Narrowed to int to fit the int fields of Message.
                                msg.arg2 = (int) contentSize;
                                msg.what = MSG_PROGRESS;
                                handler.sendMessage(msg);
                            }
                        }
                    }
                    if (handler != null) {
                        Message msg = Message.obtain();
                        msg.what = MSG_SUCCESS;
                        handler.sendMessage(msg);
                    }
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                // Runs on every path, including the early returns inside the try.
                if (downloadedFile != null)
                    downloadedFile.close();
                if (content != null)
                    content.close();
                if (httpclient != null)
                    httpclient.getConnectionManager().shutdown();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Reached after a caught exception, a non-200 status or a null entity.
        if (handler != null) {
            Message msg = Message.obtain();
            msg.what = MSG_FAIL;
            handler.sendMessage(msg);
        }
        return false;
    }
}

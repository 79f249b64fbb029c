/*
 * Uploads local file paths or content Uris to a fixed HTTPS endpoint as multipart POSTs, one batch
 * at a time. Callers add a batch to a static queue guarded by LOCK; the caller whose add makes the
 * size 1 starts it, and each batch's AsyncTask removes itself when done and starts the next, so
 * batches run in order. In the background, uploadSingle picks how to open the source and uploadUri
 * writes a "type" field and the file part, reads the JSON reply and builds the media url. The
 * callback then receives that url, or null on any error.
 */
package me.garsavio.uploader.upload;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;

import com.networkbench.agent.impl.instrumentation.NBSAsyncTaskInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import org.json.JSONObject;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.lang.ref.WeakReference;
import java.net.URL;
import java.net.URLConnection;
import java.util.LinkedList;
import java.util.Queue;
import java.util.UUID;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

public class CYFileUploader
{
    public static final int TYPE_IMAGE = 0x31;
    public static final int TYPE_AUDIO = 0x43;

    private static final String UPLOAD_URL = "https://api.uploader.example/files/upload/";
    private static final String MEDIA_URL_PREFIX = "http://media.uploader.example/@/media/";
    private static final String CRLF = "\r\n";
    private static final int BUFFER_SIZE = 2048;
    /**
     * Milliseconds, applied to each new connection in uploadUri: 3 s to connect and 60 s to read
     * by default.
     */
    private static int connectTimeout = 3000;
    private static int readTimeout = 60000;

    private static void setConnectTimeout(int millisecond)
    {
        connectTimeout = millisecond;
    }

    private static void setReadTimeout(int millisecond)
    {
        readTimeout = millisecond;
    }

    /**
     * Empty array used only as a monitor for creating, adding to and removing from taskQueue.
     */
    static byte[] LOCK = new byte[] {};
    /**
     * The head is the batch running now; null until first use and again after the last batch
     * finishes, then recreated by getTaskQueue.
     */
    static Queue<UploadTaskBatch> taskQueue = null;

    /**
     * Always queues as TYPE_IMAGE; a size of 1 after adding means nothing was running, so this
     * caller starts the batch, otherwise the running batch's completion chains to it.
     */
    public static void upload(Context ctx, UploadCallback callback, Object... files)
    {
        int size = 1;

        synchronized (LOCK)
        {
            Queue<UploadTaskBatch> queue = getTaskQueue();
            queue.add(new UploadTaskBatch(ctx, callback, TYPE_IMAGE, files));
            size = queue.size();
        }

        if (size == 1)
        {
            executeNextBatch();
        }
        
    }

    static Queue<UploadTaskBatch> getTaskQueue()
    {
        if (taskQueue == null)
        {
            taskQueue = new LinkedList<UploadTaskBatch>();
        }

        return taskQueue;
    }

    /**
     * Same as upload but keeps the given type, so a TYPE_AUDIO batch is labelled "audio" in the
     * request.
     */
    private static void enqueue(Context ctx, UploadCallback callback, int type, Object... files)
    {
        int size = 1;

        synchronized (LOCK)
        {
            Queue<UploadTaskBatch> queue = getTaskQueue();
            queue.add(new UploadTaskBatch(ctx, callback, type, files));
            size = queue.size();
        }

        if (size == 1)
        {
            executeNextBatch();
        }
    }

    /**
     * Removes the head, which is the batch that just completed; an emptied queue is dropped so the
     * next add starts a fresh list.
     */
    private static void finishCurrentTask()
    {
        synchronized (LOCK)
        {
            Queue<UploadTaskBatch> queue = getTaskQueue();
            queue.poll();

            if (queue.size() == 0)
            {
                resetQueue();
            }
        }
    }

    private static void resetQueue()
    {
        taskQueue = null;
    }

    /**
     * Peeks without removing: the running batch stays at the head, which is what makes later adds
     * see a size above 1 and wait.
     */
    static void executeNextBatch()
    {
        UploadTaskBatch nextBatch = getTaskQueue().peek();

        if (nextBatch != null)
        {
            executeBatch(nextBatch);
        }
    }

    /**
     * All args go to the task as params, but doInBackground reads only params[0], so each batch
     * uploads its first argument and the callback fires once; at least one argument is needed.
     */
    private static void executeBatch(final UploadTaskBatch batch)
    {
        final int countToLoad = batch.args.length;
        AsyncTask<Object, Void, SingleUploadResult> task = new AsyncTask<Object, Void, SingleUploadResult>()
        {

            @Override
            protected SingleUploadResult doInBackground(Object... params)
            {
                SingleUploadResult ret;

                if (batch.type == TYPE_AUDIO)
                {
                    ret = uploadSingle(batch.contextRef.get(), TYPE_AUDIO, params[0]);
                }
                else
                {
                    ret = uploadSingle(batch.contextRef.get(), TYPE_IMAGE, params[0]);
                }

                return ret;
            }

            @Override
            protected void onPostExecute(SingleUploadResult result)
            {
                // Runs on the main thread after a failure too, which is handed a null url.
                if (batch.callback != null)
                {
                    batch.callback.onUploadSuccess(result.error == null ? result.url : null);
                }

                // Removing this batch and starting the next under one lock means a concurrent
                // enqueue either finds the queue emptied and starts its own batch, or finds a
                // running head and waits.
                synchronized (LOCK)
                {
                    finishCurrentTask();
                    executeNextBatch();
                }
            }

        };
        NBSAsyncTaskInstrumentation.execute(task, batch.args);
    }

    /**
     * A null context means the weak reference was cleared, so nothing is sent; a String path
     * becomes a file Uri, a Uri is read through the ContentResolver, and anything else fails with
     * FileNotFoundException.
     */
    private static SingleUploadResult uploadSingle(Context mContext, int fileType, Object arg)
    {
        SingleUploadResult result;

        if (mContext == null)
        {
            result = new SingleUploadResult();
            result.error = new UnavailableContextException();
        }
        else if (arg instanceof String)
        {
            String filePath = (String)arg;
            result = uploadPath(mContext, fileType, filePath);
        }
        else if (arg instanceof Uri)
        {
            result = uploadUri(mContext, fileType, (Uri)arg);
        }
        else
        {
            result = new SingleUploadResult();
            result.error = new FileNotFoundException("Cannot not find file " + arg.toString() + ", are you kidding me??");
        }

        return result;
    }

    /**
     * Opens the source first, so a missing file fails before any connection; every failure is
     * returned in result.error rather than thrown, with url holding the server body or staying
     * null.
     */
    private static SingleUploadResult uploadUri(Context context, int fileType, Uri imgUri)
    {
        SingleUploadResult result = new SingleUploadResult();
        result.uri = imgUri;
        InputStream imgStream;
        try
        {
            imgStream = context.getContentResolver().openInputStream(imgUri);
        }
        catch (FileNotFoundException e)
        {
            e.printStackTrace();
            result.error = e;
            return result;
        }

        InputStream is = null;
        OutputStream os = null;
        HttpsURLConnection connection = null;
        PrintWriter awriter = null;

        try
        {
            try
            {
                SSLContext sslContext = SSLContext.getInstance("TLS");
                // Null key and trust managers select the platform defaults; the factory is set on
                // this connection only.
                sslContext.init(null, null, new java.security.SecureRandom());
                SSLSocketFactory ssf = sslContext.getSocketFactory();

                URL url = new URL(UPLOAD_URL);
                connection = (HttpsURLConnection)NBSInstrumentation.openConnection(url.openConnection());

                // Static setter: it changes the default for HTTP connections created afterwards in
                // the process, not only this one.
                HttpsURLConnection.setFollowRedirects(false);
                connection.setDoOutput(true);
                connection.setDoInput(true);
                connection.setSSLSocketFactory(ssf);

                connection.setConnectTimeout(connectTimeout);
                connection.setReadTimeout(readTimeout);
                connection.setRequestMethod("POST");
            }
            catch (Exception e)
            {
                e.printStackTrace();
                if (connection != null)
                {
                    connection.disconnect();
                }
                result.error = e;
                return result;
            }

            // define separator
            String boundary = "===" + UUID.randomUUID().toString() + "===";

            // Must be set before getOutputStream, which commits the headers; the random UUID keeps
            // the boundary from plausibly occurring inside the file bytes.
            connection.addRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
            // OutputStream (Request Body)
            os = connection.getOutputStream();
            // Autoflush writer for the text parts; file bytes bypass it and go straight to os, so
            // each text block is flushed before raw bytes follow.
            PrintWriter writer = new PrintWriter(new OutputStreamWriter(os, "UTF-8"), true);
            awriter = writer;

            // put param
            String uploadTypeStr = fileType == TYPE_AUDIO ? "audio" : "image";
            // The body becomes: --boundary, the "type" text part, the file part, then
            // --boundary--.
            writer.append("--" + boundary).append(CRLF);
            writer.append("Content-Disposition: form-data; name=\"" + "type" + "\"").append(CRLF);
            writer.append("Content-Type: text/plain; charset=UTF-8").append(CRLF);
            writer.append(CRLF);
            writer.append(uploadTypeStr).append(CRLF);
            writer.flush();

            writeFilePart(writer, os, imgStream, boundary);

            // closing boundary: writeFilePart has ended the file with its CRLF
            writer.append("--" + boundary + "--").append(CRLF);
            writer.flush();

            // Closing the output ends the request body; the response is read only after that.
            if (os != null)
            {
                try
                {
                    os.close();
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                }
            }

            if (writer != null)
            {
                writer.close();
            }

            // read response from server
            String body = "";
            // A failing status makes getInputStream throw IOException; the error stream's body is
            // then kept in result.url next to the error.
            try
            {
                is = connection.getInputStream();
                body = readStream(is);
            }
            catch (IOException exp)
            {
                exp.printStackTrace();
                is = connection.getErrorStream();

                try
                {
                    body = readStream(is);
                }
                catch (IOException e)
                {

                }

                if (connection != null)
                {
                    connection.disconnect();
                }

                result.error = exp;
                result.url = body;

                return result;
            }
            finally
            {
                if (is != null)
                {
                    try
                    {
                        is.close();
                    }
                    catch (IOException e)
                    {
                        e.printStackTrace();
                    }
                }
            }

            if (connection != null)
            {
                connection.disconnect();
            }

            try
            {
                // Expects a JSON object with a "file" string; a missing key or a non-JSON body
                // lands in the catch, keeping the raw body in url.
                JSONObject json = NBSJSONObjectInstrumentation.init(body);
                result.url = json.getString("file");
                if (!result.url.startsWith("http://") && !result.url.startsWith("https://"))
                {
                    result.url = MEDIA_URL_PREFIX + result.url; //success !!!
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
                result.error = e;
                result.url = body;
            }
            return result;
        }
        catch (Exception e)
        {
            e.printStackTrace();
            if (connection != null)
            {
                connection.disconnect();
            }
            result.error = e;
            return result;
        }
        finally
        {
            // Runs on every return path; os and the writer may already be closed here, and
            // imgStream was already closed by writeFilePart if that ran.
            if (os != null)
            {
                try
                {
                    os.close();
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                }
            }

            if (awriter != null)
            {
                awriter.close();
            }

            if (imgStream != null)
            {
                try
                {
                    imgStream.close();
                }
                catch (IOException e)
                {
                }
            }
        }

    }

    /**
     * A plain filesystem path becomes a file: Uri so it goes through the same ContentResolver
     * route as other Uris.
     */
    private static SingleUploadResult uploadPath(Context context, int fileType, String imgUrl)
    {
        return uploadUri(context, fileType, Uri.fromFile(new File(imgUrl)));
    }

    /**
     * Builds the same POST connection that uploadUri sets up inline: TLS with default managers,
     * the static timeouts, output and input enabled.
     */
    private static HttpsURLConnection openUploadConnection() throws Exception
    {
        SSLContext sslContext = SSLContext.getInstance("TLS");
        sslContext.init(null, null, new java.security.SecureRandom());
        SSLSocketFactory ssf = sslContext.getSocketFactory();

        URL url = new URL(UPLOAD_URL);
        HttpsURLConnection connection = (HttpsURLConnection)NBSInstrumentation.openConnection(url.openConnection());

        HttpsURLConnection.setFollowRedirects(false);
        connection.setDoOutput(true);
        connection.setDoInput(true);
        connection.setSSLSocketFactory(ssf);

        connection.setConnectTimeout(connectTimeout);
        connection.setReadTimeout(readTimeout);
        connection.setRequestMethod("POST");

        return connection;
    }

    /**
     * readLine strips line terminators, so lines "a" and "b" come back as "ab"; bytes are decoded
     * with the platform default charset, and a null stream gives "".
     */
    private static String readStream(InputStream is) throws IOException
    {
        if (is == null)
        {
            return "";
        }

        BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(is));
        StringBuilder sb = new StringBuilder();
        try
        {
            String line = null;
            while ((line = bufferedReader.readLine()) != null)
            {
                sb.append(line);
            }
        }
        catch (IOException e)
        {
            throw e;
        }
        finally
        {
            try
            {
                bufferedReader.close();
            }
            catch (IOException e)
            {
            }
        }

        return sb.toString();
    }

    /**
     * Writes one text part in the same layout as the "type" part in uploadUri; the trailing CRLF
     * separates it from the next boundary.
     */
    private static void writeFormField(PrintWriter writer, String name, String value, String boundary) throws IOException
    {
        writer.append("--" + boundary).append(CRLF);
        writer.append("Content-Disposition: form-data; name=\"" + name + "\"").append(CRLF);
        writer.append("Content-Type: text/plain; charset=UTF-8").append(CRLF);
        writer.append(CRLF);
        writer.append(value).append(CRLF);
        writer.flush();
    }

    /**
     * Writes the part headers, the raw bytes, then the CRLF that precedes the closing boundary;
     * imgStream is closed whether or not copying succeeds.
     */
    private static void writeFilePart(PrintWriter writer, OutputStream os, InputStream imgStream, String boundary) throws IOException
    {
        writer.append("--" + boundary).append(CRLF);
        // The filename sent is the current time in milliseconds, not the source name.
        writer.append("Content-Disposition: form-data; name=\"file\"; filename=\"" + System.currentTimeMillis() + "\"").append(CRLF);
        // guessContentTypeFromStream peeks at the first bytes with mark and reset, so a stream
        // without mark support is wrapped in a buffer first.
        if (!imgStream.markSupported())
        {
            imgStream = new BufferedInputStream(imgStream);
        }
        writer.append("Content-Type: " + URLConnection.guessContentTypeFromStream(imgStream)).append(CRLF);
        writer.append("Content-Transfer-Encoding: binary").append(CRLF);
        writer.append(CRLF);
        writer.flush();

        try
        {
            byte[] buffer = new byte[BUFFER_SIZE];
            int bytesRead = -1;
            // Copies in 2048-byte chunks: a 5000-byte file is written as 2048, 2048 and 904 bytes.
            while ((bytesRead = imgStream.read(buffer)) != -1)
            {
                os.write(buffer, 0, bytesRead);
            }
            os.flush();
        }
        catch (IOException e)
        {
            throw e;
        }
        finally
        {
            try
            {
                imgStream.close();
            }
            catch (IOException e)
            {
            }
        }

        writer.append(CRLF);
        writer.flush();

    }

    private static class UploadTask
    {
        public String[] files;
        public int index = 0;
        public UploadCallback callback;
    }

    static class UploadTaskBatch
    {
        /**
         * Weak, so a waiting batch does not keep its Context alive; if it is collected first,
         * uploadSingle reports UnavailableContextException.
         */
        public WeakReference<Context> contextRef;
        public UploadCallback callback;
        /**
         * TYPE_AUDIO selects the "audio" label; any other value uploads as "image".
         */
        public int type;
        public Object[] args;

        public UploadTaskBatch(Context ctx, UploadCallback callback, int type, Object[] params)
        {
            this.contextRef = new WeakReference<Context>(ctx);
            this.args = params;
            this.type = type;
            this.callback = callback;
        }
    }
}

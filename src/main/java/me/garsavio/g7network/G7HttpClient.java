/*
 * Runs each WebOperation on a cached thread pool and delivers its start, progress and result
 * events to the callbacks through a Handler on the main looper. sendRequest gives the request an
 * increasing id and a Task bound to the owner operation, and keeps that Task in a concurrent map
 * until execute() returns. cancelTask only calls cancel() on the owner; the final post then
 * chooses onRequestCancelled or onRequestReturn from the owner's isCanceled() at the moment it
 * runs. configure has to be called by whoever opens a connection so the stored settings reach it.
 */
package me.garsavio.g7network;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.net.HttpURLConnection;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

import me.garsavio.Pedometer.WebOperations.WebOperation;

/**
 * Runs web operations on background threads and reports to their callbacks on the main thread.
 * Also holds the settings applied to every connection: user agent, client key store and host
 * name verifier for HTTPS.
 */
public class G7HttpClient {
    /**
     * Created lazily by getInstance and then shared by every caller.
     */
    private static G7HttpClient instance;

    /**
     * A cached pool gives each request its own thread, reusing idle ones, with no bound on how
     * many run at once.
     */
    private final ExecutorService executor = Executors.newCachedThreadPool();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Keyed by request id; background threads remove entries while the main thread reads them,
     * hence a concurrent map.
     */
    private final Map<Integer, Task> tasks = new ConcurrentHashMap<>();
    /**
     * Starts at 0 and is incremented before use, so the first id is 1.
     */
    private final AtomicInteger lastId = new AtomicInteger();
    private String userAgent;
    private SSLSocketFactory sslSocketFactory;
    private HostnameVerifier hostnameVerifier;

    /**
     * Synchronized so that two first calls on different threads still create one instance.
     */
    public static synchronized G7HttpClient getInstance(Context context) {
        if (instance == null) {
            instance = new G7HttpClient();
        }
        return instance;
    }

    public void setUserAgent(String userAgent) {
        this.userAgent = userAgent;
    }

    /** The client keys offered to HTTPS servers; the platform's trust store still checks them. */
    public void setSSLKeyStore(KeyStore keyStore) {
        try {
            KeyManagerFactory factory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            // The key store's entries are read with an empty password.
            factory.init(keyStore, new char[0]);
            SSLContext context = SSLContext.getInstance("TLS");
            // Null trust managers and random source make the context use the platform defaults.
            context.init(factory.getKeyManagers(), null, null);
            sslSocketFactory = context.getSocketFactory();
        } catch (GeneralSecurityException e) {
            // On failure sslSocketFactory keeps its earlier value, which is null if no key store
            // was ever set, so connections keep the default factory.
            e.printStackTrace();
        }
    }

    public void setSSLVerifier(HostnameVerifier verifier) {
        hostnameVerifier = verifier;
    }

    /** Applies the client's settings to a connection before it is opened. */
    public void configure(HttpURLConnection connection) {
        // With no user agent set, the connection keeps its default header.
        if (userAgent != null) {
            connection.setRequestProperty("User-Agent", userAgent);
        }
        // Plain HTTP connections get only the user agent.
        if (connection instanceof HttpsURLConnection) {
            if (sslSocketFactory != null) {
                ((HttpsURLConnection) connection).setSSLSocketFactory(sslSocketFactory);
            }
            if (hostnameVerifier != null) {
                ((HttpsURLConnection) connection).setHostnameVerifier(hostnameVerifier);
            }
        }
    }

    /**
     * The request is its own owner, so cancelTask cancels the same operation that runs.
     */
    public int sendRequest(WebOperation request, G7HttpRequestCallback... callbacks) {
        return sendRequest(request, request, callbacks);
    }

    /**
     * Runs request.execute() on a background thread; owner is the operation that cancelTask
     * cancels. Returns the id for cancelTask.
     */
    public int sendRequest(final WebOperation request, WebOperation owner, G7HttpRequestCallback[] callbacks) {
        final int id = lastId.incrementAndGet();
        final Task task = new Task(owner, callbacks);
        // Hands the task to the owner so that operation can call publishProgress.
        owner.setTask(task);
        // Registered before the work is queued, so the removal in the worker cannot run first and
        // leave a stale entry.
        tasks.put(id, task);
        // Posted before the executor gets the job, so onRequestStart runs before any progress or
        // result post for this task.
        task.post(new Callback() {
            @Override
            public void call(G7HttpRequestCallback callback) {
                callback.onRequestStart();
            }
        });
        executor.execute(new Runnable() {
            @Override
            public void run() {
                final G7HttpResponse response = request.execute();
                // Removed before the result is posted, so a cancelTask with this id after this
                // point finds nothing, even if the result has not been delivered yet.
                tasks.remove(id);
                task.post(new Callback() {
                    @Override
                    public void call(G7HttpRequestCallback callback) {
                        // Read on the main thread when the post runs, not when execute() returned.
                        if (task.owner.isCanceled()) {
                            callback.onRequestCancelled(response);
                        } else {
                            callback.onRequestReturn(response);
                        }
                    }
                });
            }
        });
        return id;
    }

    /**
     * An unknown or finished id is ignored.
     */
    public void cancelTask(int id) {
        Task task = tasks.get(id);
        if (task != null) {
            task.owner.cancel();
        }
    }

    private interface Callback {
        void call(G7HttpRequestCallback callback);
    }

    /** A running request; its operation reports the progress of a download through it. */
    public class Task {
        private final WebOperation owner;
        private final G7HttpRequestCallback[] callbacks;

        Task(WebOperation owner, G7HttpRequestCallback[] callbacks) {
            this.owner = owner;
            this.callbacks = callbacks;
        }

        public void publishProgress(final Integer... progress) {
            post(new Callback() {
                @Override
                public void call(G7HttpRequestCallback callback) {
                    callback.onRequestProgress(progress);
                }
            });
        }

        /**
         * A single Runnable calls every callback in array order, so for one event every callback
         * is reached before the next event is handled; an empty array means nothing hears the
         * event.
         */
        private void post(final Callback each) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    for (G7HttpRequestCallback callback : callbacks) {
                        each.call(callback);
                    }
                }
            });
        }
    }
}

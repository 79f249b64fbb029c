/*
 * Holds one process-wide Volley request queue and an ImageLoader backed by BitmapCache.
 * getInstance(Context) creates it on first use with the application context. The no-argument
 * getInstance returns null until then, and again after release. release stops the queue and drops
 * the instance, so the next getInstance(Context) builds a fresh queue.
 */
package me.garsavio.Pedometer.Base.network;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;

import me.garsavio.Pedometer.Base.cache.BitmapCache;

public class WebScheduler {
    private static WebScheduler instance;
    private RequestQueue requestQueue;
    private ImageLoader imageLoader;

    private WebScheduler(Context context) {
        requestQueue = Volley.newRequestQueue(context);
        requestQueue.start();
        imageLoader = new ImageLoader(requestQueue, new BitmapCache(context));
    }

    public static WebScheduler getInstance() {
        return instance;
    }

    public static WebScheduler getInstance(Context context) {
        if (instance == null) {
            // Using the application context keeps the singleton from holding on to an Activity.
            instance = new WebScheduler(context.getApplicationContext());
        }
        return instance;
    }

    public static void release() {
        if (instance != null) {
            if (instance.requestQueue != null) {
                instance.requestQueue.stop();
            }
            instance = null;
        }
    }

    private void startQueue(){
        requestQueue.start();
    }

    private void stopQueue() {
        requestQueue.stop();
    }

    public final void addRequest(Request request) {
        requestQueue.add(request);
    }

    /**
     * Cancels every queued request whose tag equals the given object.
     */
    private void cancelAll(Object tag) {
        requestQueue.cancelAll(tag);
    }

    public final ImageLoader getImageLoader() {
        return imageLoader;
    }
}

package me.garsavio.g7network;

/** Hears a request of G7HttpClient, on the main thread. */
public interface G7HttpRequestCallback {
    void onRequestStart();

    void onRequestReturn(G7HttpResponse response);

    void onRequestProgress(Integer... progress);

    void onRequestCancelled(G7HttpResponse response);
}

/*
 * Narrows the four request events to success or failure: onRequestReturn splits on
 * response.isSuccess(), and start, progress and cancellation do nothing, so a cancelled request
 * reaches neither abstract method.
 */
package me.garsavio.g7network;

/** A request callback that only hears whether the request succeeded. */
public abstract class G7HttpSimpleCallback implements G7HttpRequestCallback {

    public abstract void onRequestSucceeded(G7HttpResponse response);

    public abstract void onRequestFailed(G7HttpResponse response);

    @Override
    public void onRequestStart() {
    }

    @Override
    public void onRequestReturn(G7HttpResponse response) {
        if (response.isSuccess()) {
            onRequestSucceeded(response);
        } else {
            onRequestFailed(response);
        }
    }

    @Override
    public void onRequestProgress(Integer... progress) {
    }

    @Override
    public void onRequestCancelled(G7HttpResponse response) {
    }
}

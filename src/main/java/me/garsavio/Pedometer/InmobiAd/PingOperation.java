/*
 * Calls one ad tracking link and drops the reply: no callback is passed, and needParseResponse()
 * returns false, so no result object is prepared.
 */
package me.garsavio.Pedometer.InmobiAd;

import android.content.Context;

import me.garsavio.Pedometer.WebOperations.WebOperation;

/** Calls an ad's tracking link; the reply is not read. */
public class PingOperation extends WebOperation {
    private final String url;

    public PingOperation(Context context, String url, int retries, String userAgent) {
        super(null);
        this.url = url;
        setContext(context);
    }

    @Override
    public String getUrlPath() {
        return url;
    }

    @Override
    protected boolean needParseResponse() {
        return false;
    }
}

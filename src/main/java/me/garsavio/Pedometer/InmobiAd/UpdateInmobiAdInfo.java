/*
 * Builds a GetAdOperation from the device params and user agent and sends it at once on a new
 * scheduler for the context.
 */
package me.garsavio.Pedometer.InmobiAd;

import android.content.Context;

import me.garsavio.Pedometer.WebOperations.WebOperation;
import me.garsavio.Pedometer.WebOperations.WebOperationScheduler;

/** Fetches a splash ad; the callback gets the InmobiAdData. */
public class UpdateInmobiAdInfo {
    /**
     * Returns nothing; the result or failure reaches the caller only through the callback.
     */
    public static void fetchAd(Context context, GetAdOperation.GetInmobiAdParams params,
                               WebOperation.WebOperationCallback callback, String userAgent) {
        new GetAdOperation(params, userAgent, callback).sendOperation(new WebOperationScheduler(context));
    }
}

/*
 * Adapts Volley's separate success and error listener interfaces into one object with onSuccess
 * and onFailure; the VolleyError itself is not passed on.
 */
package me.garsavio.Pedometer.Base.network;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public abstract class OperationCallback<T> implements Response.ErrorListener, Response.Listener<T>  {

    @Override
    public final void onErrorResponse(VolleyError error) {
        onFailure();
    }

    @Override
    public final void onResponse(T response) {
        onSuccess(response);
    }

    public abstract void onSuccess(T response);

    public abstract void onFailure();

}

/*
 * Base Volley request that picks the HTTP method from its parameters: a null map makes a GET, and
 * any map makes a POST whose body comes from getParams.
 */
package me.garsavio.Pedometer.Base.network;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.Map;

import me.garsavio.Pedometer.ToastHelper;
import me.garsavio.cypedometer.R;

public abstract class Operation<T> extends Request<T> {
    private Map<String, String> params;

    public Operation(String url, Map<String, String> params) {
        // Without a caller-supplied error listener, every failure only shows the network error
        // toast.
        super(params == null ? Method.GET : Method.POST, url, new Response.ErrorListener() {
            @Override
            public final void onErrorResponse(VolleyError error) {
                ToastHelper.getInstance().showResText(R.string.load_network_error_msg);
            }
        });
        this.params = params;
    }

    /**
     * Always a GET with no body; errors go to the given listener.
     */
    public Operation(String url, Response.ErrorListener listener) {
        super(Method.GET, url, listener);
        this.params = null;
    }

    @Override
    protected final Map<String, String> getParams() throws AuthFailureError {
        return params;
    }
}

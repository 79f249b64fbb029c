/*
 * Volley request that turns a response body into a JSONObject and hands it to one listener. Every
 * constructor first runs the path through NetworkHelper.buildUrl, so relative paths get the host
 * and all URLs get the common parameters appended.
 */
package me.garsavio.Pedometer.Base.network;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.io.UnsupportedEncodingException;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SimpleJsonOperation extends Operation {
    private Response.Listener<JSONObject> listener;

    public SimpleJsonOperation(String url, OperationCallback<JSONObject> callback) {
        // The callback fills both listener roles, so this call resolves to the GET constructor
        // below and failures reach callback.onFailure.
        this(url, callback, callback);
    }

    /**
     * Makes a POST when params is non-null; errors use the default toast listener from Operation.
     */
    private SimpleJsonOperation(String url, Map<String, String> params, Response.Listener<JSONObject> listener) {
        super(NetworkHelper.buildUrl(url), params);
        this.listener = listener;
    }

    public SimpleJsonOperation(String url, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        super(NetworkHelper.buildUrl(url), errorListener);
        this.listener = listener;
    }

    @Override
    protected final void deliverResponse(Object response) {
        deliverJsonResponse((JSONObject)response);
    }

    @Override
    protected final Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
        Response returnResponse;
        try {
            // The charset comes from the response headers and falls back to utf-8 when none is
            // given.
            String jsonString =
                    new String(response.data,
                            HttpHeaderParser.parseCharset(response.headers, "utf-8"));

            returnResponse = Response.success(
                    NBSJSONObjectInstrumentation.init(jsonString),
                    HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            // Decoding failures and JSON syntax errors become a ParseError, which Volley passes to
            // the error listener instead of deliverResponse.
            returnResponse = Response.error(new ParseError(e));
        } catch (JSONException je) {
            returnResponse = Response.error(new ParseError(je));
        }
        return returnResponse;
    }

    private void deliverJsonResponse(JSONObject response) {
        if (listener != null) {
            listener.onResponse(response);
        }
    }

}

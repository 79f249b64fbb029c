/*
 * Fetches dialogue content from get_native_dialogue with a GET request. parseResponseString parses
 * the body as JSON and passes the whole object to LocalDocumentsManager.saveLocalTopic. It then
 * returns a LocalDocumentsDetail marked enabled; malformed JSON is caught and yields a result with
 * null data.
 */
package me.garsavio.Assistant.operation;

import android.content.Context;

import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import me.garsavio.Assistant.app.LocalDocumentsManager;
import me.garsavio.Assistant.data.LocalDocumentsDetail;
import me.garsavio.GarsavioDoctor.Network.WebOperations.WebGetOperation;
import me.garsavio.Pedometer.WebOperations.WebOperation;

import org.json.JSONException;
import org.json.JSONObject;

public class GetLocalDocumentsOperation extends WebGetOperation {

	private static final String TAG = "GetLocalDocumentsOperation";

	public GetLocalDocumentsOperation(WebOperation.WebOperationCallback cb) {
		super(cb);
	}

	@Override
	public final String getUrlPath() {
		return "/robot/p/get_native_dialogue/";
	}
	
	@Override
	protected final WebOperation.WebOperationRequestResult parseResponseString(Context ctx, String t) {
		WebOperation.WebOperationRequestResult requestResult = null;
		try {
			JSONObject jo = NBSJSONObjectInstrumentation.init(t);
			// Saving happens during parsing, before the callback runs, so when enabled is true the
			// topic has already been handed to the manager.
			LocalDocumentsManager.getInstance().saveLocalTopic(ctx, jo);
			LocalDocumentsDetail response = new LocalDocumentsDetail();
			response.enabled = true;
			requestResult = new WebOperation.WebOperationRequestResult(response);
		} catch (JSONException e) {
			e.printStackTrace();
			requestResult = new WebOperation.WebOperationRequestResult(null);
		}
		return requestResult;
	}
}

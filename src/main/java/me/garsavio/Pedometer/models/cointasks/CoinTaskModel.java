/*
 * Reports one named coin task to the server and holds the parsed reply. doLoadData builds a
 * CoinTaskOperation from taskName and sends it through the shared G7HttpClient. On success the
 * callback unwraps the WebOperationRequestResult, stores its CoinTaskData with setData and then
 * calls updateStatus(3). On failure it calls setStatus(5) and leaves the data untouched.
 */
package me.garsavio.Pedometer.models.cointasks;

import android.content.Context;

import me.garsavio.Pedometer.Base.model.CYModel;
import me.garsavio.Pedometer.WebOperations.WebOperation;
import me.garsavio.g7network.G7HttpClient;
import me.garsavio.g7network.G7HttpResponse;
import me.garsavio.g7network.G7HttpSimpleCallback;

public class CoinTaskModel extends CYModel<CoinTaskData> {
	
	private Context context;
	
	/**
	 * Value sent as task_name. Callers are expected to pass one of the constants below, such as
	 * "5000STEP".
	 */
	public String taskName;
	public static String SHARE_TASK = "SHARE";
	public static String REGIST_TASK = "REGIST";
	public static String STEP_5000_TASK = "5000STEP";
	public static String STEP_10000_TASK = "10000STEP";
	public static String STEP_20000_TASK = "20000STEP";
	public static String STEP_5000_PLUS_TASK = "5000STEPPLUS";
	public static String D3_REGISTER_TASK = "D3_REGISTER";
	public static String D5_REGISTER_TASK = "D5_REGISTER";
	public static String D10_REGISTER_TASK = "D10_REGISTER";
	public static String D20_REGISTER_TASK = "D20_REGISTER";
	
	/**
	 * Set to the same value as taskName in the constructor. The request itself only reads
	 * taskName.
	 */
	public String currentTaskName;
	
	public CoinTaskModel(Context context, String taskName) {
		this.context = context;
		this.taskName = taskName;
		this.currentTaskName = taskName;
	}
	
	@Override
	protected final void doLoadData() {
        // taskName is read at each load, so changing it before loading again sends the new name.
        CoinTaskOperation operation = new CoinTaskOperation(taskName);
		G7HttpClient.getInstance(context).sendRequest(
                operation, new G7HttpSimpleCallback() {

                    @Override
                    public void onRequestSucceeded(final G7HttpResponse httpResponse) {
                        // The operation's parseResponseString produced this wrapper, so the cast
                        // and the later cast to CoinTaskData depend on that pairing.
                        WebOperation.WebOperationRequestResult operationResult = (WebOperation.WebOperationRequestResult) httpResponse.getData();
                        setData((CoinTaskData) operationResult.getData());
                        // setData runs first so that anything reacting to the status change
                        // already sees the new data.
                        updateStatus(3);
                    }

                    @Override
                    public void onRequestFailed(G7HttpResponse httpResponse) {
                        httpResponse.getException();
                        setStatus(5);
                    }
                }
        );
	}
}

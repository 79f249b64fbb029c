/*
 * Fetches the user's finished-medal list. load sends a CheckMedalOperation, stores the parsed
 * CheckMedalResult and calls updateStatus(3) on success, or calls setStatus(5) on failure.
 */
package me.garsavio.Pedometer.models.medal;

import android.content.Context;

import me.garsavio.Pedometer.Base.model.CYModel;
import me.garsavio.Pedometer.WebOperations.WebOperation;
import me.garsavio.g7network.G7HttpClient;
import me.garsavio.g7network.G7HttpResponse;
import me.garsavio.g7network.G7HttpSimpleCallback;

public class CheckMedalModel extends CYModel<CheckMedalResult> {

	private Context context;

	public CheckMedalModel(Context context){
		this.context = context;
	}

	@Override
	public final void load() {
		// A new operation is built on each load, so the path always uses the current user's union
		// id.
		CheckMedalOperation operation = new CheckMedalOperation();
		G7HttpClient.getInstance(context).sendRequest(
				operation, new G7HttpSimpleCallback() {
					@Override
					public void onRequestSucceeded(final G7HttpResponse httpResponse) {
						WebOperation.WebOperationRequestResult operationResult = (WebOperation.WebOperationRequestResult) httpResponse.getData();
						// Relies on CheckMedalOperation wrapping a CheckMedalResult.
						setData((CheckMedalResult) operationResult.getData());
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

/*
 * Loads the reply of the contest-start request as a CardsResult. load sends a
 * CheckLatestMedalOperation through the shared G7HttpClient, stores the parsed data and calls
 * updateStatus(3) on success, or calls setStatus(5) on failure.
 */
package me.garsavio.Pedometer.models.medal;

import android.content.Context;

import me.garsavio.Pedometer.Base.model.CYModel;
import me.garsavio.Pedometer.Competition.WebResults.CardsResult;
import me.garsavio.Pedometer.WebOperations.WebOperation;
import me.garsavio.g7network.G7HttpClient;
import me.garsavio.g7network.G7HttpResponse;
import me.garsavio.g7network.G7HttpSimpleCallback;

public class CheckLatestMedalModel extends CYModel<CardsResult> {

	private Context context;

	public CheckLatestMedalModel(Context context){
		this.context = context;
	}

	/**
	 * This overrides load itself, unlike CoinTaskModel, which overrides doLoadData.
	 */
	@Override
	public final void load() {
		CheckLatestMedalOperation operation = new CheckLatestMedalOperation();
		G7HttpClient.getInstance(context).sendRequest(
				operation, new G7HttpSimpleCallback() {
					@Override
					public void onRequestSucceeded(final G7HttpResponse httpResponse) {
						WebOperation.WebOperationRequestResult operationResult = (WebOperation.WebOperationRequestResult) httpResponse.getData();
						// The cast holds because CheckLatestMedalOperation wraps a CardsResult in
						// its result.
						setData((CardsResult) operationResult.getData());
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

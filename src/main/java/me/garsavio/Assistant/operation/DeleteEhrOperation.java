/*
 * Builds a POST request to delete_ehr with an empty body; the reply is read into an
 * ArchivesJsonResult, the same result type the create, update and get profile operations use.
 */
package me.garsavio.Assistant.operation;

import me.garsavio.Assistant.data.ArchivesJsonResult;
import me.garsavio.Pedometer.WebOperations.WebOperation;
import me.garsavio.g7json.JSONableObject;
import me.garsavio.g7network.G7HttpMethod;

public class DeleteEhrOperation extends WebOperation{

	public DeleteEhrOperation(WebOperation.WebOperationCallback callback) {
		super(callback);
	}

	@Override
	public final String getUrlPath() {
		return "/robot/delete_ehr/";
	}

	@Override
	protected final String[] getPostData() {
		return new String[0];
	}

	@Override
	public G7HttpMethod getMethod() {
		return G7HttpMethod.POST;
	}

	@Override
	protected final JSONableObject prepareResultObject() {
		return new ArchivesJsonResult();
	}

}

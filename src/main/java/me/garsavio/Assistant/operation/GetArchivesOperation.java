/*
 * Builds the GET request to get_ehr that fetches the profile record; ArchivesManager uses it in
 * loadArchives and refreshArchives and reads the reply as an ArchivesJsonResult.
 */
package me.garsavio.Assistant.operation;

import me.garsavio.Assistant.data.ArchivesJsonResult;
import me.garsavio.GarsavioDoctor.Network.WebOperations.WebGetOperation;
import me.garsavio.Pedometer.WebOperations.WebOperation;
import me.garsavio.g7json.JSONableObject;

public class GetArchivesOperation extends WebGetOperation {

	public GetArchivesOperation(WebOperation.WebOperationCallback cb) {
		super(cb);
	}

	@Override
	public final String getUrlPath() {
		return "/robot/p/get_ehr/";
	}

	@Override
	protected final JSONableObject prepareResultObject() {
		return new ArchivesJsonResult();
	}

}

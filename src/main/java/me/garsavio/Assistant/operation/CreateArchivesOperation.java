/*
 * Builds the POST request to create_ehr that creates the user's profile record on the server. The
 * constructor stores sex, age, height and weight, and getPostData sends them with a fixed
 * steps_target of 5000. The response is read into an ArchivesJsonResult.
 */
package me.garsavio.Assistant.operation;

import me.garsavio.Assistant.data.ArchivesJsonResult;
import me.garsavio.Pedometer.WebOperations.WebOperation;
import me.garsavio.g7json.JSONableObject;
import me.garsavio.g7network.G7HttpMethod;

public class CreateArchivesOperation extends WebOperation {

	private String sex;
	private int age;
	private float height;
	private float weight;
	private int stepsTarget;

	public CreateArchivesOperation(String sex, int age, float height, float weight, WebOperation.WebOperationCallback cb) {
		super(cb);
		this.sex = sex;
		this.age = age;
		this.height = height;
		this.weight = weight;
		stepsTarget = 5000;
	}

	@Override
	public final String getUrlPath() {
		return "/robot/p/create_ehr/";
	}

	@Override
	protected final String[] getPostData() {
		// Keys and values alternate in the array; floats print with a decimal point, so height 172
		// is sent as 172.0.
		return new String[] { "sex", sex, "age", String.valueOf(age), "height", String.valueOf(height), "weight",
				String.valueOf(weight), "steps_target", String.valueOf(stepsTarget) };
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

/*
 * Builds the POST request to update_ehr that changes an existing profile record. It sends the same
 * fields as the create operation: sex, age, height, weight and a fixed steps_target of 5000. It
 * reads the reply into an ArchivesJsonResult. ArchivesManager.saveArchives picks this class over
 * the create one when loadArchives found a record.
 */
package me.garsavio.Assistant.operation;

import me.garsavio.Assistant.data.ArchivesJsonResult;
import me.garsavio.Pedometer.WebOperations.WebOperation;
import me.garsavio.g7json.JSONableObject;
import me.garsavio.g7network.G7HttpMethod;

public class UpdateArchivesOperation extends WebOperation {

    private String sex;
    private int age;
    private float height;
    private float weight;
    private int stepsTarget;

    public UpdateArchivesOperation(String sex, int age,
                                   float height, float weight, WebOperation.WebOperationCallback cb) {
        super(cb);
        this.sex = sex;
        this.age = age;
        this.height = height;
        this.weight = weight;

        stepsTarget = 5000;
    }

    @Override
    public final String getUrlPath() {
        return "/robot/p/update_ehr/";
    }

    @Override
    protected final String[] getPostData() {
        // height and weight are floats, so 60 is posted as 60.0, while age stays a plain integer.
        return new String[] {"sex", sex, "age",
                String.valueOf(age), "height",
                String.valueOf(height), "weight",
                String.valueOf(weight), "steps_target",
                String.valueOf(stepsTarget) };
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

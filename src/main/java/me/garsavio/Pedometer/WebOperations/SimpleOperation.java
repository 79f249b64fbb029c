/*
 * Lets callers run a request without writing a subclass. The constructors chain down to one that
 * stores the URL, the body pairs, the result class and the method. The WebOperation hooks then
 * just return those values. The defaults are GET with no body.
 */
package me.garsavio.Pedometer.WebOperations;

import me.garsavio.g7json.JSONableObject;
import me.garsavio.g7network.G7HttpMethod;

/** An operation given by its URL (a path on the app's host, or absolute) and the class its reply fills. */
public class SimpleOperation extends WebOperation {
    private final String url;
    private final String[] postData;
    private final Class<? extends JSONableObject> resultClass;
    private final G7HttpMethod method;

    public SimpleOperation(String url, Class<? extends JSONableObject> resultClass, WebOperationCallback callback) {
        this(url, resultClass, G7HttpMethod.GET, callback);
    }

    public SimpleOperation(String url, Class<? extends JSONableObject> resultClass, G7HttpMethod method,
                           WebOperationCallback callback) {
        this(url, null, resultClass, method, callback);
    }

    /** postData: pairs name, value... sent with a POST. */
    public SimpleOperation(String url, String[] postData, Class<? extends JSONableObject> resultClass,
                           G7HttpMethod method, WebOperationCallback callback) {
        super(callback);
        this.url = url;
        this.postData = postData;
        this.resultClass = resultClass;
        this.method = method;
    }

    @Override
    public String getUrlPath() {
        return url;
    }

    @Override
    public G7HttpMethod getMethod() {
        return method;
    }

    @Override
    protected String[] getPostData() {
        // Only written when the method is POST, because needWriteOutput checks for POST; other
        // methods ignore it.
        return postData;
    }

    @Override
    protected JSONableObject prepareResultObject() {
        try {
            // Each call makes a fresh instance, so the class needs an accessible no-argument
            // constructor. A null class keeps no result and the operation succeeds with null data.
            return resultClass == null ? null : resultClass.newInstance();
        } catch (InstantiationException | IllegalAccessException e) {
            // Wrapped as a runtime exception, which execute() catches and reports through
            // onOperationError.
            throw new IllegalStateException(e);
        }
    }
}

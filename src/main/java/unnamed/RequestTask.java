/*
 * Adds one public requestData field to Task and passes the group id up unchanged.
 */
package unnamed;

/**
 * Task that carries the data of a request. CacheManager resets it and sets requestData before
 * submitting it again.
 */
public abstract class RequestTask extends Task {
    public Object requestData;

    public RequestTask(final int groupId) {
        super(groupId);
    }
}

package unnamed;

/**
 * Decides whether to retry a task and how long to wait first.
 */
public interface TaskRetryPolicy {
    boolean shouldRetry(long totalRetryDuration, Task task);
    long nextDelay(long elapsedTime, Task task);
    void reset();
    boolean hasRetries();
}

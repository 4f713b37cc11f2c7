package unnamed;

/**
 * Decides which tasks and handles to accept, within a timeout.
 */
public interface TaskFilter {
    boolean acceptTask(Task t);
    boolean acceptHandle(TaskHandle h);
    long getTimeout();
}

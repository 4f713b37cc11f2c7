package unnamed;

/**
 * Listener that a task may hold for status reports. It declares no callback yet.
 */
public interface TaskListener {
}

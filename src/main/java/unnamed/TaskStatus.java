package unnamed;

/**
 * Statuses for listeners. Task.notifyError selects error.
 */
public enum TaskStatus {
    error, cancel, percent, horizontal, cycle, complete
}

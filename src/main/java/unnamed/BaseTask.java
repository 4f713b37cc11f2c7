package unnamed;

/**
 * Common root of the task types. It holds nothing yet.
 */
public abstract class BaseTask {
}

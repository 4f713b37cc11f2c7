package unnamed;

/**
 * Finds a cached task by key and type. null counts as a miss.
 */
public interface TaskLookup {
    Task findTask(Object cacheKey, Object type);
}

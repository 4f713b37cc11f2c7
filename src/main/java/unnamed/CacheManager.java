/*
 * Reuses a cached RequestTask found through a pluggable TaskLookup: it wipes the entry's run state
 * and resubmits it through the inherited TaskService. getInstance creates one shared instance
 * lazily, and reset drops it. The public get methods differ only in the arguments they pass down
 * to lookupEntry. lookupEntry returns null whenever there is nothing to reuse.
 */
package unnamed;

import java.util.concurrent.TimeUnit;

public class CacheManager extends TaskService {
    TaskLookup cache;
    static CacheManager instance;
    public static boolean enabled;
    public volatile long startTime;
    public volatile long expireTime;
    public volatile long lastUsed;
    public volatile long hitCount;

    private RequestTask lookup(final String key, final int code, final Converter converter, final Object requestData) {
        return lookupEntry(key, code, converter, requestData, false, 0, null);
    }

    /**
     * Returns null when no lookup is set, when the lookup finds nothing, or when the entry is
     * cancelled. A timeout is assigned only when a callback is given, and a negative delay then
     * throws before the entry is touched.
     */
    private RequestTask lookupEntry(final String key, final int code, final Converter converter, final Object requestData, final boolean saveResult, final int delay, final TaskRetryPolicy callback) {
        RequestTask entry = null;

        if (cache != null) {
            entry = (RequestTask) cache.findTask(key, converter);

            if (entry != null && !entry.isCancelled()) {
                if (callback != null) {

                    if (delay >= 0) {
                        entry.timeout = delay;
                    } else {
                        throw new IllegalArgumentException("second must > 0");
                    }

                    entry.callback = callback;
                }

                entry.requestData = requestData;
                // A non-positive delay makes scheduleDelay return 0 at once, so the queue and the
                // old deadline stay as they were.
                entry.scheduleDelay(-1L, TimeUnit.MILLISECONDS);
                entry.priority = -1;
                entry.clearFlags();
                entry.result = null;
                entry.done = false;
                entry.failed = false;
                entry.clearListener();

                // Done, failed, result and listener are reset first, because TaskProcessor drops a
                // task that is still marked done when it takes it.
                submit(entry, saveResult);
            } else {
                entry = null;
            }
        }

        return entry;
    }

    public static CacheManager getInstance() {
        if (instance == null) {
            instance = new CacheManager();
        }

        return instance;
    }

    public static void reset() {
        // The next getInstance call builds a fresh instance with no cache set.
        CacheManager.instance = null;
    }

    public final RequestTask get(String cacheKey) {
        return lookup(cacheKey, 0, null, null);
    }

    public final RequestTask getWith(String cacheKey, Converter converter, Object requestData) {
        return lookup(cacheKey, 3, converter, requestData);
    }

    public final RequestTask getWithOptions(String key,
                                   Converter converter, Object requestData, boolean saveResult, TaskRetryPolicy callback) {
        // The delay is fixed at 15, so a non-null callback always gets timeout 15.
        return lookupEntry(key, 3, converter, requestData, saveResult, 15, callback);
    }

    public final void setCache(TaskLookup lookup) {
        this.cache = lookup;
    }

    public final void shutdown() {
        notifyResults();
    }
}

/*
 * Creates plain threads named TaskService-pool-1, -2 and so on. The atomic counter keeps the
 * numbers unique when threads are made concurrently.
 */
package unnamed;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

final class TaskThreadFactory implements ThreadFactory {
    final AtomicInteger threadNumber;
    final TaskExecutor pool;

    public TaskThreadFactory(final TaskExecutor pool) {
        this.pool = pool;
        threadNumber = new AtomicInteger(0);
    }

    public final Thread newThread(final Runnable runnable) {
        return new Thread(runnable, "TaskService-pool-" + threadNumber.incrementAndGet());
    }
}

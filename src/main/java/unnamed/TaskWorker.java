/*
 * Runnable run by each TaskExecutor pool thread. Tasks run one at a time, and a task's wake lock
 * request is honored. A worker that takes on a group id serves that group's local queue until the
 * queue stays empty for keepAliveNanos, then deregisters. TaskExecutor.onWorkerExit decides
 * whether the thread loops again or ends.
 */
package unnamed;

import android.os.PowerManager;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Body of one pool thread. It runs firstTask, then its group's local queue, then shared handoffs.
 * The wake lock is not reference counted, so a single release undoes any number of acquires.
 */
final class TaskWorker implements Runnable {
    final TaskExecutor pool;
    final BlockingQueue localQueue;
    Task currentTask;
    Task firstTask;
    volatile int currentGroup;
    PowerManager.WakeLock wakeLock;

    public TaskWorker(final TaskExecutor pool, final Task firstTask) {
        this.pool = pool;
        this.firstTask = firstTask;
        localQueue = new LinkedBlockingQueue();
        // Each worker owns its own partial wake lock, tagged with the worker's toString.
        wakeLock = pool.service.powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, toString());
        wakeLock.setReferenceCounted(false);
    }

    /**
     * Called once the pool no longer counts this worker; it empties the local queue and drops its
     * references.
     */
    private void cleanup() {
        localQueue.clear();
        currentTask = null;
        wakeLock = null;
    }

    /**
     * Returns null at once for an ungrouped worker, which then takes shared handoffs.
     */
    private Task getNextLocalTask() {
        Task task;

        while (true) {
            if (currentGroup != 0) {
                try {
                    task = (Task) localQueue.poll(pool.keepAliveNanos, TimeUnit.NANOSECONDS);
                } catch (InterruptedException iex) {
                    continue;
                }

                if (task == null) {
                    if (localQueue.isEmpty()) {
                        ReentrantLock lock = pool.lock;
                        lock.lock();

                        try {
                            // a task for this group arrived meanwhile: poll again
                            if (!localQueue.isEmpty()) {
                                continue;
                            }

                            // This runs under the pool lock, so TaskProcessor cannot pass a task
                            // to this group between the emptiness check and the removal. Resetting
                            // currentGroup lets the next task set a new group.
                            pool.workers.remove(currentGroup);
                            currentTask.execute();
                            currentGroup = 0;
                        } finally {
                            lock.unlock();
                        }

                        return null;
                    }

                    // The poll timed out but a task is present now, so poll again.
                    continue;
                }
            } else {
                task = null;
            }

            return task;
        }
    }

    @Override
    public final void run() {
        boolean repeat = true;

        while (repeat) {
            idle:
            {
                try {
                    Task task = firstTask;
                    // firstTask is cleared so that a later pass of the outer loop does not run it
                    // a second time.
                    firstTask = null;

                    while (true) {
                        if (task == null) {
                            task = getNextLocalTask();

                            if (task == null) {
                                task = pool.takeTask();

                                if (task == null) {
                                    break idle;
                                }
                            }
                        }

                        currentTask = null;

                        // The group comes from the first grouped task and is kept until
                        // getNextLocalTask resets it.
                        if (currentGroup == 0) {
                            currentGroup = task.groupId;
                        }

                        boolean rerun = true;

                        while (rerun) {
                            if (task.requiresWakeLock) {
                                wakeLock.acquire();
                            }
                            try {
                                task.start();
                                task.updateState();
                            } catch (Exception ex) {
                                task.failed = true;
                                task.error = ex;
                                task.notifyError();
                                task.markDone();
                                // A failure is added to the service's results and reported right
                                // away.
                                pool.service.addResult(task);
                                pool.service.notifyResults();
                            } finally {
                                if (task.requiresWakeLock) {
                                    wakeLock.release();
                                }

                                if (!task.failed) {
                                    task.finish();
                                }

                                // run the task again while it stays queued and is not done
                                if (!task.done && task.queued) {
                                    continue;
                                }
                            }

                            rerun = false;
                        }

                        // currentTask keeps the last completed task for getNextLocalTask.
                        currentTask = task;
                        task = null;
                    }
                } catch (Throwable throwable) {
                    // An escaping throwable still uncounts the worker before the thread dies, so
                    // activeThreads stays accurate.
                    if (!pool.onWorkerExit(this)) {
                        cleanup();
                    }

                    throw throwable;
                }
            }

            // The break out of idle lands here when no task arrived in time. A true result means
            // local tasks are waiting, and the loop repeats.
            repeat = pool.onWorkerExit(this);

            if (!repeat) {
                cleanup();
            }
        }
    }
}

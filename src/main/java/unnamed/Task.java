/*
 * Base state for a schedulable unit of work: volatile status flags, a deadline that the queue
 * waits on, the result or error of a run, and a lock with a condition for each task. A runner
 * calls start, then updateState to decide whether the task is finished or should be queued again,
 * then finish. scheduleDelay moves a task's deadline through the queue of the static service that
 * all tasks share.
 */
package unnamed;

import java.io.IOException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

public abstract class Task extends BaseTask implements DataEntity {
    /**
     * Shared by all tasks, and it must be set before scheduleDelay is called with a positive
     * delay.
     */
    protected static TaskService service;
    public long timestamp;
    public int priority;
    public Exception error;
    public Object result;
    public int groupId;
    public int timeout;
    public int retryCount;
    public TaskRetryPolicy callback;
    protected volatile boolean queued;
    protected volatile boolean executing;
    protected volatile boolean blocked;
    protected volatile boolean suspended;
    protected volatile boolean done;
    protected volatile boolean cancelled;
    protected volatile boolean interrupted;
    protected volatile boolean stopped;
    protected volatile boolean failed;
    protected volatile boolean requiresWakeLock;
    protected volatile long deadline;
    protected TaskListener listener;
    protected final ReentrantLock lock;
    protected final Condition condition;
    Thread thread;
    int flags;
    volatile int sequence;
    private byte flagBits;

    public Task(final int groupId) {
        this.groupId = groupId;
        lock = new ReentrantLock();
        condition = lock.newCondition();
    }

    /**
     * Only positive delays act. It returns 1 when the queued task was re-added and -2 when
     * re-adding was refused. It returns -1 when the task was not queued, and then only the
     * deadline is set: a delay of 2 SECONDS gives now plus 2000 ms.
     */
    public final int scheduleDelay(long delay, TimeUnit timeUnit) {
        if (delay > 0L)
            switch (service.taskQueue.requeueWithDelay(this, delay, timeUnit)) {
                case -1:
                    deadline = System.currentTimeMillis() + TimeUnit.MILLISECONDS.convert(delay, timeUnit);
                    return -1;
                case 1:
                    return 1;
                case -2:
                    return -2;
                default:
                    return 0;
            }
        else {
            return 0;
        }
    }

    public void clearResult() {
        result = null;
        error = null;
        thread = null;
    }

    public void start() throws IOException, InterruptedException {
        thread = Thread.currentThread();
        executing = true;
    }

    /**
     * Result, error and thread are dropped only once the task is done or cancelled, so an
     * unfinished run keeps them.
     */
    public void finish() {
        if (done || cancelled) {
            clearResult();
        }
    }

    public void stop() {
        stopped = true;
    }

    protected abstract void execute();

    /**
     * Goes negative once the deadline has passed; TaskQueue.take treats zero or less as due.
     */
    final long remainingDelay() {
        return deadline - System.currentTimeMillis();
    }

    public final void markDone() {
        done = true;
    }

    public final boolean isInterrupted() {
        return interrupted;
    }

    public final boolean isCancelled() { return cancelled; }

    public final boolean isStopped() {
        return stopped;
    }

    public final void clearFlags() {
        // Keeps only the low four bits of flagBits.
        flagBits &= 15;
    }

    public final void markCancelled() {
        this.cancelled = true;
    }

    /**
     * When none of queued, blocked or suspended is set, the run counts as finished. Otherwise
     * executing is cleared for a blocked unfinished task, or for a queued task that is neither
     * interrupted nor done, and TaskProcessor then offers it to the queue again. A task that is
     * only suspended stays marked executing.
     */
    protected final void updateState() {
        if (queued || blocked || suspended) {
            if (blocked && !done) {
                executing = false;
            } else if (queued && !interrupted && !done) {
                executing = false;
            }
        } else {
            done = true;
            executing = false;
        }
    }

    protected final void notifyError() {
        if (listener != null) {
            TaskListener current = listener;
            TaskStatus status = TaskStatus.error;
        }
    }

    public final void clearListener() {
        this.listener = null;
    }
}

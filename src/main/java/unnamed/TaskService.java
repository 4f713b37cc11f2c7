/*
 * Runs tasks centrally: submit puts a task into a queue ordered by deadline and starts one daemon
 * processor thread on demand. Tasks submitted with saveResult move to a concurrent result queue
 * once they are done. After each task the processor calls afterProcessing, which moves finished
 * pending tasks and wakes any thread waiting on the result queue's monitor. The constructor
 * registers the new instance as Task.service, so only the last service built is held there, and it
 * needs setContext to have run first.
 */
package unnamed;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Owns the task queue, the single processor thread and the queue of results. The caller hands in
 * a Context with setContext before the first service is built.
 */
public class TaskService {
    /**
     * Static, so one Context serves every service built after it is set.
     */
    private static Context appContext;
    public final TaskQueue taskQueue;
    public final Queue<Task> resultQueue;
    public volatile boolean wakeupEnabled;
    final PowerManager powerManager;
    private final Context context;
    // Tasks submitted with saveResult that have not reached resultQueue yet.
    private final List<Task> pendingResults;
    private TaskProcessor processor;

    /**
     * Sets the Context that services built afterwards use for the power and alarm managers.
     */
    public static void setContext(final Context context) {
        appContext = context;
    }

    /**
     * Becomes the service of all tasks. The queue orders tasks by deadline, then by sequence.
     */
    public TaskService() {
        // Read once here; a later setContext does not change a service that is already built.
        context = appContext;

        if (context == null) {
            throw new IllegalStateException("TaskService.setContext was not called");
        }

        // Overwrites any earlier registration, so Task.service holds the newest service.
        Task.service = this;
        powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        resultQueue = new ConcurrentLinkedQueue<Task>();
        pendingResults = new ArrayList<Task>();
        taskQueue = new TaskQueue(new Comparator<Task>() {
            @Override
            public int compare(Task a, Task b) {
                if (a == b) {
                    return 0;
                }

                // Earlier deadline first: a task with deadline 100 comes before one with 200,
                // whatever their sequences.
                if (a.deadline != b.deadline) {
                    return a.deadline < b.deadline ? -1 : 1;
                }

                // Same deadline: the lower sequence comes first, for example 3 before 7.
                if (a.sequence != b.sequence) {
                    return a.sequence < b.sequence ? -1 : 1;
                }

                // Two distinct tasks never compare equal, so the set keeps both.
                return System.identityHashCode(a) < System.identityHashCode(b) ? -1 : 1;
            }
        }, this);
    }

    /**
     * ConcurrentLinkedQueue.offer never blocks, so any thread can add a result without holding a
     * lock.
     */
    public void addResult(final Task task) {
        resultQueue.offer(task);
    }

    /**
     * Wakes the threads waiting on resultQueue's monitor.
     */
    public void notifyResults() {
        // notifyAll requires the monitor to be held, hence the synchronized block; waiters must
        // wait on this same resultQueue object.
        synchronized (resultQueue) {
            resultQueue.notifyAll();
        }
    }

    /**
     * Called by the processor after each task, before finish. Tasks submitted with saveResult
     * that are done move to resultQueue, once each.
     */
    void afterProcessing() {
        // Locked on the list because submit adds to it from other threads while this loop walks
        // it.
        synchronized (pendingResults) {
            Iterator<Task> it = pendingResults.iterator();

            while (it.hasNext()) {
                Task task = it.next();

                if (task.done) {
                    // Removed through the iterator so the loop does not throw
                    // ConcurrentModificationException.
                    it.remove();

                    // A task that is already in the result queue, for instance through addResult,
                    // is not added twice.
                    if (!resultQueue.contains(task)) {
                        addResult(task);
                    }
                }
            }
        }

        // Called outside the lock, even when nothing moved, so waiters always get a wake-up after
        // each task.
        notifyResults();
    }

    /**
     * Queues the task and starts the processor thread on the first call.
     */
    public void submit(final Task task, final boolean saveResult) {
        if (saveResult) {
            synchronized (pendingResults) {
                // Submitting the same task twice with saveResult keeps a single entry.
                if (!pendingResults.contains(task)) {
                    pendingResults.add(task);
                }
            }
        }

        // Queued only after it is registered as pending, so afterProcessing can already see it
        // when it completes.
        taskQueue.offer(task);

        // Synchronized on the service so that two first submits cannot start two processors.
        synchronized (this) {
            if (processor == null) {
                processor = new TaskProcessor(this);
                // The processor never ends by itself, so it must not keep the process alive.
                processor.setDaemon(true);
                processor.start();
            }
        }
    }

    /**
     * Sets an RTC_WAKEUP alarm at time, in milliseconds since the epoch. A later call replaces
     * the alarm.
     */
    public void scheduleWakeup(final long time) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent("unnamed.TaskService.WAKEUP");
        // Limits the broadcast to this app's own package.
        intent.setPackage(context.getPackageName());
        // Request code 0 with the same intent always matches the same PendingIntent, and
        // FLAG_UPDATE_CURRENT reuses it, so set replaces the earlier alarm.
        PendingIntent operation = PendingIntent.getBroadcast(context, 0, intent,
                PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        alarmManager.set(AlarmManager.RTC_WAKEUP, time, operation);
    }
}

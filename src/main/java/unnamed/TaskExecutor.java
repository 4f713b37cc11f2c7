/*
 * Thread pool for the tasks that TaskProcessor does not run on its own thread. A worker can
 * register under a task's group id, so later tasks of that group go to its local queue. Ungrouped
 * work passes through a SynchronousQueue to idle workers. The lock guards workers and
 * activeThreads, and each method that creates a thread starts it only after releasing the lock.
 * The defaults give no core threads, no thread limit and a 60 second idle timeout.
 */
package unnamed;

import java.util.HashMap;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantLock;

final class TaskExecutor {
    final TaskService service;
    final ReentrantLock lock;
    final BlockingQueue handoffQueue;
    final HashMap workers;
    volatile int activeThreads;
    volatile long keepAliveNanos;
    volatile int corePoolSize;
    ThreadFactory threadFactory;
    volatile int maxThreads;

    public TaskExecutor(final TaskService service) {
        this.service = service;
        lock = new ReentrantLock();
        handoffQueue = new SynchronousQueue();
        workers = new HashMap();
        keepAliveNanos = TimeUnit.SECONDS.toNanos(60L);
        corePoolSize = 0;
        threadFactory = new TaskThreadFactory(this);
        maxThreads = Integer.MAX_VALUE;
    }

    /**
     * The caller must hold lock. The thread is counted as active before it starts, and only when
     * the factory returned one.
     */
    private Thread createThread(Task task) {
        TaskWorker worker = new TaskWorker(this, task);

        if (task != null && task.groupId != 0) {
            workers.put(task.groupId, worker);
        }

        Thread thread = threadFactory.newThread(worker);

        if (thread != null) {
            ++activeThreads;
        }

        return thread;
    }

    final void ensureWorker() {
        Thread thread = null;

        ReentrantLock lock = this.lock;
        lock.lock();

        try {
            // The limit is at least one, so a pool with corePoolSize 0 can still get a thread
            // here.
            if (activeThreads < Math.max(corePoolSize, 1) && !handoffQueue.isEmpty()) {
                thread = createThread(null);
            }
        } finally {
            lock.unlock();
        }

        if (thread != null) {
            thread.start();
        }
    }

    final boolean startCoreWorker(Task task) {
        Thread thread = null;

        ReentrantLock lock = this.lock;
        lock.lock();

        try {
            if (activeThreads < corePoolSize) {
                thread = createThread(task);
            }
        } finally {
            lock.unlock();
        }

        if (thread == null) {
            return false;
        } else {
            thread.start();
            return true;
        }
    }

    /**
     * Returns true when the worker should keep running. The worker is uncounted first. If it was
     * the last one and the handoff queue is not empty, a replacement is started; otherwise a
     * worker that still has local tasks is counted back in. A worker that stops has its group
     * entry removed.
     */
    final boolean onWorkerExit(TaskWorker worker) {
        ReentrantLock lock = this.lock;
        lock.lock();

        try {
            if (--activeThreads == 0 && !handoffQueue.isEmpty()) {
                Thread thread = createThread(null);

                if (thread != null) {
                    thread.start();
                }
            } else if (!worker.localQueue.isEmpty()) {
                // the worker runs on, so it stays counted
                ++activeThreads;
                return true;
            }

            workers.remove(worker.currentGroup);
            return false;
        } finally {
            lock.unlock();
        }
    }

    final Task takeTask() {
        do {
            try {
                // Threads above the core size wait at most keepAliveNanos, so with core 0 an idle
                // worker gives up after 60 seconds; the other threads block until a task arrives.
                // An interrupt just restarts the wait.
                Task task = activeThreads > corePoolSize ? (Task) handoffQueue.poll(keepAliveNanos, TimeUnit.NANOSECONDS) : (Task) handoffQueue.take();

                if (task != null) {
                    return task;
                }

                if (handoffQueue.isEmpty()) {
                    return null;
                }
            } catch (InterruptedException iex) {
                continue;
            }

        } while (true);
    }

    final boolean startWorker(Task task) {
        Thread thread = null;

        ReentrantLock lock = this.lock;
        lock.lock();

        try {
            // Unlike startCoreWorker, the limit here is maxThreads.
            if (activeThreads < maxThreads) {
                thread = createThread(task);
            }
        } finally {
            lock.unlock();
        }

        if (thread == null) {
            return false;
        } else {
            thread.start();
            return true;
        }
    }
}

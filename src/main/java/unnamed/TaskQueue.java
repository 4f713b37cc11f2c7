/*
 * Deadline-ordered task queue used by TaskProcessor and by Task.scheduleDelay. A TreeSet sorted by
 * the given comparator holds the tasks, and a single lock guards it. take blocks until the head is
 * due, done or cancelled. offer wakes waiting takers only when the new task becomes the head.
 */
package unnamed;

import java.util.Comparator;
import java.util.NoSuchElementException;
import java.util.TreeSet;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

public class TaskQueue {
    final TreeSet queue;
    final transient ReentrantLock lock;
    final transient Condition notEmpty;
    final AtomicInteger waiters;
    int sequence;
    public final AtomicLong wakeTime;
    TaskService service;

    public TaskQueue(final Comparator comparator, final TaskService service) {
        lock = new ReentrantLock();
        notEmpty = lock.newCondition();
        waiters = new AtomicInteger(0);
        wakeTime = new AtomicLong(-1L);
        queue = new TreeSet(comparator);
        this.service = service;
    }

    /**
     * The caller holds lock. Returns null on an empty set instead of throwing.
     */
    private Task peekTask() {
        Task task = null;

        try {
            task = (Task) queue.first();
        } catch (NoSuchElementException ex) {
        }

        return task;
    }

    private boolean isQueueEmpty() {
        ReentrantLock lock = this.lock;
        lock.lock();

        try {
            return queue.isEmpty();
        } finally {
            lock.unlock();
        }
    }

    /**
     * Returns -1 if the task is not queued. Otherwise it removes the task, sets the new deadline
     * (500 MILLISECONDS gives now plus 500) and re-adds it through offer, which takes the
     * reentrant lock again, giving 1 or -2.
     */
    public final int requeueWithDelay(final Task task, long delay, TimeUnit timeUnit) {
        ReentrantLock lock = this.lock;
        lock.lock();

        try {
            if (queue.contains(task)) {
                queue.remove(task);
                task.deadline = System.currentTimeMillis() + TimeUnit.MILLISECONDS.convert(delay, timeUnit);
                return offer(task) ? 1 : -2;
            } else {
                return -1;
            }
        } finally {
            lock.unlock();
        }
    }

    /**
     * Interruptible both while waiting for the lock and while waiting for a signal.
     */
    public final Task take() throws InterruptedException {
        ReentrantLock lock = this.lock;

        Task head;
        lock.lockInterruptibly();

        try {
            while (true) {
                head = peekTask();

                if (head == null) {
                    // An empty queue records a waiter and restarts sequence numbering at 0 before
                    // sleeping until offer signals.
                    waiters.set(1);
                    sequence = 0;
                    notEmpty.await();
                    continue;
                }

                // The milliseconds left on the head become nanoseconds for awaitNanos: 250 ms left
                // gives 250,000,000.
                long diff = TimeUnit.NANOSECONDS.convert(head.remainingDelay(), TimeUnit.MILLISECONDS);
                boolean finished = head.done || head.cancelled;

                // due, done or cancelled tasks leave the queue right away
                if (diff <= 0L || finished) {
                    break;
                }

                // wakeTime shows the deadline being waited for and returns to -1 once a task is
                // handed out.
                wakeTime.set(head.deadline);

                if (service.wakeupEnabled) {
                    service.scheduleWakeup(head.deadline);
                }

                // A signal, a timeout or a spurious wakeup all lead to reading the head again,
                // since an earlier task may have been offered meanwhile.
                notEmpty.awaitNanos(diff);
            }

            head = peekTask();

            if (head == null || !queue.remove(head)) {
                head = null;
            }

            assert head != null;

            // isQueueEmpty re-enters the held reentrant lock. Tasks that remain wake the other
            // takers so they check the new head.
            if (!isQueueEmpty()) {
                notEmpty.signalAll();
            }

            wakeTime.set(-1L);
        } finally {
            lock.unlock();
        }

        return head;
    }

    public final boolean offer(final Task task) {
        if (task != null) {
            ReentrantLock lock = this.lock;
            lock.lock();

            try {
                // A duplicate is refused before it is renumbered: a new number would hide the
                // queued task from the set's ordered lookup, and add would insert it twice.
                if (queue.contains(task)) {
                    return false;
                }

                Task head = peekTask();
                // Each offer takes the next sequence number. The number is given back below if
                // add refuses the task.
                task.sequence = ++sequence;

                if (queue.add(task)) {
                    task.flags++;
                    task.flags &= 0x40fffffe;

                    // A waiting taker sleeps until the old head's deadline, so it is woken only
                    // when the queue was empty or the new task sorts first.
                    if (head == null || queue.comparator().compare(task, head) < 0) {
                        notEmpty.signalAll();
                    }

                    return true;
                }

                task.sequence--;
            } finally {
                lock.unlock();
            }

        }

        return false;
    }

    public final void clear() {
        ReentrantLock lock = this.lock;
        lock.lock();

        try {
            queue.clear();
        } finally {
            lock.unlock();
        }
    }
}

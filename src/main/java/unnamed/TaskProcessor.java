/*
 * Single dispatcher thread at foreground priority that takes due tasks from the shared TaskQueue
 * in a state loop. A taken task that is neither done nor cancelled is marked stopped. An
 * interrupted task goes to a TaskExecutor built on first use. Any other task runs inline on this
 * thread and may be offered back to the queue. Clearing running ends the loop and empties the
 * queue.
 */
package unnamed;

import android.os.Process;

import java.util.concurrent.locks.ReentrantLock;

final class TaskProcessor extends Thread {
    final TaskService service;
    TaskExecutor executor;
    volatile boolean running;

    public TaskProcessor(final TaskService service) {
        running = true;

        this.service = service;
        setName("taskService-processor");
    }

    @Override
    public final void run() {
        Process.setThreadPriority(Process.THREAD_PRIORITY_FOREGROUND);
        Task task = null;
        TaskQueue queue = service.taskQueue;
        // State 1 means fetch the next task, and -1 means a fresh task is in hand.
        int state = 1;

        while(running) {
            fetch:
            {
                switch(state) {
                    case -1:
                        task.stop();

                        // Only interrupted tasks go to the pool; the others fall through into case
                        // 0 and run inline here.
                        if (task.isInterrupted()) {
                            if (executor == null) {
                                executor = new TaskExecutor(service);
                            }

                            dispatch: {
                                // A grouped task whose group has a registered worker is appended
                                // to that worker's local queue under the executor lock, which
                                // keeps the group on one thread; otherwise control drops to the
                                // general path below.
                                if (task.groupId != 0) {
                                    ReentrantLock lock = executor.lock;
                                    lock.lock();

                                    groupWorker: {
                                        try {
                                            TaskWorker worker = (TaskWorker)executor.workers.get(task.groupId);
                                            if (worker == null) {
                                                break groupWorker;
                                            }

                                            worker.localQueue.offer(task);
                                        } finally {
                                            lock.unlock();
                                        }
                                        break dispatch;
                                    }
                                }

                                // Tries a core thread first, then handoff to a waiting thread,
                                // then a new thread up to maxThreads. Only ungrouped tasks are
                                // handed off, since a new thread registers for the task's group.
                                if (executor.activeThreads >= executor.corePoolSize || !executor.startCoreWorker(task)) {
                                    if (task.groupId == 0 && executor.handoffQueue.offer(task)) {
                                        // When no threads are counted, ensureWorker is asked to
                                        // start one for the handed-off task.
                                        if (executor.activeThreads == 0) {
                                            executor.ensureWorker();
                                        }
                                    } else {
                                        executor.startWorker(task);
                                    }
                                }
                            }

                            task = null;
                            state = 1;
                            continue;
                        }
                    case 0:
                        runInline: {
                            try {
                                task.start();
                                task.updateState();
                            } catch (Exception ex) {
                                // A failed run is marked done and offered to the service result
                                // queue, and its finish call is skipped below.
                                task.failed = true;
                                task.error = ex;
                                task.notifyError();
                                task.markDone();
                                service.resultQueue.offer(task);
                                break runInline;
                            } finally {
                                // afterProcessing runs after every inline attempt, failed or not.
                                service.afterProcessing();

                                if (!task.failed) {
                                    task.finish();
                                }

                                // A run left neither done nor executing, as updateState leaves a
                                // queued or blocked task, is queued again with its retry count
                                // reset to 0.
                                if (!task.done && !task.executing) {
                                    task.retryCount = 0;
                                    queue.offer(task);
                                }

                            }

                            task = null;
                            state = 1;
                            break;
                        }

                        task = null;
                        state = 1;
                        break;
                    case 1:
                        break;
                    case 2:
                        break fetch;
                    default:
                        continue;
                }

                try {
                    // An interrupted take yields null and the loop fetches again; done or
                    // cancelled tasks are dropped without running.
                    task = queue.take();
                } catch (InterruptedException iex) {
                    task = null;
                }

                if (task != null) {
                    if (!task.done && !task.cancelled) {
                        state = -1;
                        continue;
                    }

                    task = null;
                    continue;
                }
            }

            // Reached through break fetch from state 2, after which the loop goes back to
            // fetching.
            service.afterProcessing();
            state = 1;
        }

        // Tasks still queued are discarded once running goes false.
        queue.clear();
    }
}

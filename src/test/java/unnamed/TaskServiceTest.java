/*
 * Robolectric tests of TaskService, its TaskQueue and TaskExecutor, and the CacheManager singleton
 * built on it. Probe is a RequestTask that records its data and the thread it ran on, and it can
 * block on a latch or throw. Tasks whose inherited interrupted flag is false run on the
 * "taskService-processor" thread and end in resultQueue. Those with the flag true run on
 * "TaskService-pool-" threads and only set done unless they fail. Every test runs after setContext
 * and a CacheManager reset, and waitUntil polls for completion instead of joining threads.
 */
package unnamed;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TaskServiceTest {
    final Context context = RuntimeEnvironment.getApplication();

    /** Records the thread it started on and each run's data; pooled ones go to the executor. */
    static class Probe extends RequestTask {
        volatile boolean fail;
        volatile String threadName;
        final List<Object> seen = new CopyOnWriteArrayList<Object>();
        final CountDownLatch started = new CountDownLatch(1);
        CountDownLatch gate;

        Probe(int groupId, boolean pooled, boolean fail) {
            super(groupId);
            // The inherited interrupted flag is set from pooled; the tests show that this sends
            // the task to a pool thread.
            interrupted = pooled;
            this.fail = fail;
        }

        @Override
        public void start() throws IOException, InterruptedException {
            seen.add(requestData);
            started.countDown();
            // The latch lets a test keep this run, and the thread it runs on, busy until released.
            if (gate != null) {
                gate.await();
            }
            if (fail) {
                throw new IOException("boom");
            }
            super.start();
            // Recorded only after a successful run, so a failing Probe keeps a null threadName.
            threadName = Thread.currentThread().getName();
        }

        @Override
        protected void execute() {
        }
    }

    @Before
    public void setUp() {
        TaskService.setContext(context);
        // Each test gets a new singleton, and tearDown drops it again so that no queued work leaks
        // into the next test.
        CacheManager.reset();
    }

    @After
    public void tearDown() {
        CacheManager.reset();
    }

    /**
     * Polls every 10 ms for up to 5 s, either for the task in resultQueue or for done, and returns
     * false on timeout so that an assertion fails instead of the test hanging.
     */
    static boolean waitUntil(Task task, TaskService service, boolean inResults) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        while (System.currentTimeMillis() < end) {
            if (inResults ? service.resultQueue.contains(task) : task.done) {
                return true;
            }
            Thread.sleep(10);
        }
        return false;
    }

    @Test
    public void readmeExampleRunsCachedTaskOnProcessor() throws Exception {
        PrintStream stdout = System.out;
        ByteArrayOutputStream captured = new ByteArrayOutputStream();
        // Captures stdout so that the example's printed lines can be checked.
        System.setOut(new PrintStream(captured, true));
        try {
            // README example, verbatim.
            TaskService.setContext(context);
            final RequestTask task = new RequestTask(0) {
                public void start() throws IOException, InterruptedException {
                    super.start();
                    System.out.println(Thread.currentThread().getName() + " " + requestData);
                }
                protected void execute() {}
            };
            CacheManager manager = CacheManager.getInstance();
            manager.setCache(new TaskLookup() {
                public Task findTask(Object key, Object type) { return "greeting".equals(key) ? task : null; }
            });
            // The lookup gives the task for "greeting", which then runs with requestData "hello"
            // on the processor thread.
            manager.getWith("greeting", null, "hello");  // prints "taskService-processor hello"
            System.out.println(new Comment(" cached ", "").outerHtml());  // prints "<!-- cached -->"

            assertTrue(waitUntil(task, manager, false));
            String out = captured.toString();
            assertTrue(out, out.contains("taskService-processor hello\n"));
            assertTrue(out, out.contains("<!-- cached -->\n"));

            // getWith returns null when the lookup finds nothing, or when the task found is
            // cancelled.
            assertNull(manager.getWith("other", null, "x"));
            task.markCancelled();
            assertNull(manager.getWith("greeting", null, "x"));
            CacheManager.reset();
            assertNotSame(manager, CacheManager.getInstance());
        } finally {
            System.setOut(stdout);
        }
    }

    @Test(timeout = 10000)
    @SuppressWarnings({ "unchecked", "rawtypes" })
    public void queueOrdersByDeadlineThenSequenceAndWaitsForDelays() throws Exception {
        TaskService service = new TaskService();
        TaskQueue queue = service.taskQueue;
        long past = System.currentTimeMillis() - 1000;
        Probe[] same = new Probe[5];
        for (int i = 0; i < same.length; i++) {
            same[i] = new Probe(0, false, false);
            same[i].deadline = past;
            assertTrue(queue.offer(same[i]));
        }
        Probe earliest = new Probe(0, false, false);
        earliest.deadline = past - 1;
        queue.offer(earliest);
        // The earliest deadline comes out first, and the five equal deadlines then come out in
        // offer order.
        assertSame(earliest, queue.take());
        for (Probe p : same) {
            assertSame(p, queue.take());
        }
        // Equal deadline and sequence: only the same task compares equal.
        same[1].sequence = same[0].sequence;
        Comparator order = queue.queue.comparator();
        assertEquals(0, order.compare(same[0], same[0]));
        // Distinct tasks never compare as 0, and swapping them flips the sign, so the ordered
        // queue keeps both.
        assertNotEquals(0, order.compare(same[0], same[1]));
        assertEquals(-order.compare(same[0], same[1]), order.compare(same[1], same[0]));

        Probe late = new Probe(0, false, false);
        Probe soon = new Probe(0, false, false);
        Probe loose = new Probe(0, false, false);
        queue.offer(late);
        queue.offer(soon);
        // Delays reschedule queued tasks and return 1.
        assertEquals(1, late.scheduleDelay(400, TimeUnit.MILLISECONDS));
        assertEquals(1, soon.scheduleDelay(200, TimeUnit.MILLISECONDS));
        // A task that isn't queued gets -1 and keeps deadline 0 from requeueWithDelay, but
        // scheduleDelay still moves its deadline.
        assertEquals(-1, queue.requeueWithDelay(loose, 1, TimeUnit.SECONDS));
        assertEquals(0, loose.deadline);
        assertEquals(-1, loose.scheduleDelay(1, TimeUnit.SECONDS));
        assertTrue(loose.deadline > past);

        // With wakeup enabled, take sleeps until the head's deadline and sets an alarm for it;
        // soon at 200 ms comes before late at 400 ms.
        service.wakeupEnabled = true;
        assertSame(soon, queue.take());
        assertTrue(System.currentTimeMillis() >= soon.deadline);
        assertEquals(soon.deadline, shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE))
                .peekNextScheduledAlarm().getTriggerAtMs());
        assertSame(late, queue.take());
        assertTrue(System.currentTimeMillis() >= late.deadline);
    }

    @Test
    public void processorRunsInlineOrOnPoolAndReportsFailures() throws Exception {
        TaskService service = new TaskService();
        Probe inline = new Probe(0, false, false);
        Probe pooled = new Probe(0, true, false);
        Probe grouped1 = new Probe(7, true, false);
        Probe grouped2 = new Probe(7, true, false);
        Probe inlineFail = new Probe(0, false, true);
        Probe pooledFail = new Probe(0, true, true);
        service.submit(grouped1, false);
        service.submit(grouped2, false);
        service.submit(inline, true);
        service.submit(pooled, false);
        service.submit(inlineFail, false);
        service.submit(pooledFail, false);

        // inline waits for resultQueue; pooled is only awaited on done and never appears there.
        assertTrue(waitUntil(inline, service, true));
        assertEquals("taskService-processor", inline.threadName);
        assertTrue(waitUntil(pooled, service, false));
        assertTrue(pooled.threadName.startsWith("TaskService-pool-"));
        assertTrue(waitUntil(grouped2, service, false));
        assertTrue(grouped1.threadName.startsWith("TaskService-pool-"));
        // Both group 7 tasks ran on one pool thread.
        assertEquals(grouped1.threadName, grouped2.threadName);
        assertFalse(service.resultQueue.contains(pooled));

        for (Probe failing : new Probe[] { inlineFail, pooledFail }) {
            // Both failures reach resultQueue with the IOException and failed set, whether the
            // task ran on the pool or not.
            assertTrue(waitUntil(failing, service, true));
            assertTrue(failing.error instanceof IOException);
            assertTrue(failing.failed);
        }
    }

    @Test
    public void cachedTaskRunsAgainWithNewDataAfterAFailedRun() throws Exception {
        CacheManager manager = CacheManager.getInstance();
        final Probe task = new Probe(0, false, true);
        manager.setCache((key, type) -> "greeting".equals(key) ? task : null);
        manager.getWith("greeting", null, "hello");
        assertTrue(waitUntil(task, manager, false));
        assertTrue(task.failed);

        task.fail = false;
        assertSame(task, manager.getWith("greeting", null, "world"));
        assertTrue(waitUntil(task, manager, false));
        // The failed run doesn't block a second one: the task sees both data values and failed is
        // cleared.
        assertEquals(List.of("hello", "world"), task.seen);
        assertFalse(task.failed);
    }

    @Test(timeout = 20000)
    public void taskOfferedAgainWhileQueuedRunsOnceAndQueueDrains() throws Exception {
        CacheManager manager = CacheManager.getInstance();
        final Map<Object, Probe> cached = new HashMap<Object, Probe>();
        for (String key : new String[] { "k1", "k2", "k3" }) {
            cached.put(key, new Probe(0, false, false));
        }
        manager.setCache((key, type) -> cached.get(key));
        Probe busy = new Probe(0, false, false);
        busy.gate = new CountDownLatch(1);
        manager.submit(busy, false);
        // busy occupies the processor thread, so the getWith calls below only queue their tasks.
        assertTrue(busy.started.await(5, TimeUnit.SECONDS));

        for (String key : new String[] { "k1", "k2", "k3", "k1" }) {
            manager.getWith(key, null, key);
        }
        busy.gate.countDown();
        for (Map.Entry<Object, Probe> entry : cached.entrySet()) {
            assertTrue(entry.getKey() + " ran", waitUntil(entry.getValue(), manager, false));
            // The second offer of k1 while it was queued adds no run: k1 sees its data once.
            assertEquals(List.of(entry.getKey()), entry.getValue().seen);
        }
        assertTrue(manager.taskQueue.queue.isEmpty());
    }

    @Test(timeout = 10000)
    public void clearWaitsForTheQueueLock() throws Exception {
        TaskQueue queue = new TaskService().taskQueue;
        queue.offer(new Probe(0, false, false));
        Thread clearer = new Thread(queue::clear);
        queue.lock.lock();
        try {
            clearer.start();
            // The clearer is still blocked on the held lock after 200 ms, so nothing is removed.
            clearer.join(200);
            assertEquals(1, queue.queue.size());
        } finally {
            queue.lock.unlock();
        }
        clearer.join();
        assertTrue(queue.queue.isEmpty());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void aWorkerThatRunsOnAtExitStaysCounted() {
        TaskExecutor pool = new TaskExecutor(new TaskService());
        pool.activeThreads = 1;
        TaskWorker worker = new TaskWorker(pool, null);
        worker.localQueue.offer(new Probe(5, true, false));
        // A worker with work still in its local queue keeps running, and the pool's count stays 1.
        assertTrue(pool.onWorkerExit(worker));
        assertEquals(1, pool.activeThreads);
        worker.localQueue.clear();
        // An empty local queue lets it exit, and the count falls to 0.
        assertFalse(pool.onWorkerExit(worker));
        assertEquals(0, pool.activeThreads);
    }

    @Test(timeout = 20000)
    public void groupedTasksStayOnOneWorkerWhileIdleWorkersWait() throws Exception {
        TaskService service = new TaskService();
        CountDownLatch gate = new CountDownLatch(1);
        Probe[] loose = new Probe[3];
        for (int i = 0; i < loose.length; i++) {
            loose[i] = new Probe(0, true, false);
            loose[i].gate = gate;
            service.submit(loose[i], false);
            // Each loose task blocks until the gate opens, so the three of them force three pool
            // workers to exist at once.
            assertTrue(loose[i].started.await(5, TimeUnit.SECONDS));
        }
        gate.countDown();
        for (Probe p : loose) {
            assertTrue(waitUntil(p, service, false));
        }

        Probe[] grouped = new Probe[3];
        for (int i = 0; i < grouped.length; i++) {
            grouped[i] = new Probe(9, true, false);
            service.submit(grouped[i], false);
        }
        for (Probe p : grouped) {
            assertTrue(waitUntil(p, service, false));
            // Group 9 tasks all run on the first one's worker although two other workers are idle.
            assertEquals(grouped[0].threadName, p.threadName);
        }
    }
}

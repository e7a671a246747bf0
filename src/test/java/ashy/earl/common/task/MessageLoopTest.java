/*
 * Exercises MessageLoop and the ClosureKt posting helpers, first on the paused Robolectric main
 * looper and then on loops that own their threads. The first test posts immediate, delayed,
 * absolute-time and canceled tasks. It then drains the main looper in two steps, checking which
 * tasks ran and in what order. The second test posts to a prepared single-thread loop and then to
 * a two-thread pool. It waits on latches, because those tasks run off the test thread.
 */
package ashy.earl.common.task;

import static java.util.concurrent.TimeUnit.MILLISECONDS;
import static java.util.concurrent.TimeUnit.SECONDS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.os.Looper;
import android.os.SystemClock;

import ashy.earl.AppTest;
import ashy.earl.common.app.App;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

public class MessageLoopTest extends AppTest {
    private final List<String> mRan = Collections.synchronizedList(new ArrayList<>());

    @Test
    public void mainLoopRunsPostedDelayedAndTimedTasksInOrder() {
        // The application's main loop is the loop for the test thread and the loop wrapping the
        // main Looper.
        MessageLoop loop = App.getMainLoop();
        assertSame(loop, MessageLoop.current());
        assertSame(loop, MessageLoop.fromLooper(Looper.getMainLooper()));
        long now = SystemClock.uptimeMillis();
        ClosureKt.executeDelay(loop, 300, () -> mRan.add("d300"));
        ClosureKt.executeAt(loop, now + 100, () -> mRan.add("at100"));
        loop.postTaskDelayed(ClosureKt.bind(mRan::add, "d200"), 200);
        ClosureKt.executeAt(loop, now + 200, mRan::add, "at200");
        // Canceling right after posting means "gone" never runs.
        ClosureKt.executeDelay(loop, 200, () -> mRan.add("gone")).cancel();
        ClosureKt.execute(loop, () -> mRan.add("a"));
        Task b = loop.postTask(ClosureKt.bindL(() -> mRan.add("b")));
        ClosureKt.execute(loop, mRan::add, "c");
        // b is canceled and then posted a second time, and it still never runs, so a canceled task
        // stays canceled when it is posted again.
        b.cancel();
        loop.postTask(b);

        // Idling without advancing the clock runs only the tasks that are due now, in the order
        // they were posted: a, then c.
        ShadowLooper.idleMainLooper();
        assertEquals(Arrays.asList("a", "c"), mRan);
        ShadowLooper.idleMainLooper(300, MILLISECONDS);
        // After 300 ms the timed tasks run by due time. d200 and at200 come due at the same moment
        // and run in the order they were posted.
        assertEquals(Arrays.asList("a", "c", "at100", "d200", "at200", "d300"), mRan);
    }

    @Test
    public void preparedLoopsRunTasksOnTheirOwnThreads() throws Exception {
        // An empty thread name makes prepare throw NullPointerException.
        assertThrows(NullPointerException.class, () -> MessageLoop.prepare(""));
        MessageLoop loop = MessageLoop.prepare("tclosure-bg");
        MessageLoop[] current = new MessageLoop[1];
        CountDownLatch done = new CountDownLatch(1);
        // "late" is posted first, but with a 50 ms delay, so "first" runs before it.
        loop.postTaskDelayed(ClosureKt.bind(mRan::add, "late"), 50);
        ClosureKt.execute(loop, mRan::add, "first");
        ClosureKt.executeDelay(loop, 50, () -> {
            current[0] = MessageLoop.current();
            done.countDown();
            return null;
        });
        // Advancing the clock by 50 ms brings the delayed tasks due, and the latch then waits for
        // the loop's thread to run them.
        ShadowLooper.idleMainLooper(50, MILLISECONDS);
        assertTrue(done.await(5, SECONDS));
        loop.quit();
        // Inside a task, MessageLoop.current() is the loop that is running it.
        assertSame(loop, current[0]);
        assertEquals(Arrays.asList("first", "late"), mRan);

        MessageLoop pool = MessageLoop.prepare("tclosure-pool", 2);
        CountDownLatch ran = new CountDownLatch(2);
        for (int i = 0; i < 2; i++) {
            ClosureKt.execute(pool, () -> {
                // Pool thread names end in _0 or _1. Rewriting that suffix to _n keeps the check
                // independent of which thread ran which task.
                mRan.add(Thread.currentThread().getName().replaceAll("_[01]$", "_n"));
                ran.countDown();
                return null;
            });
        }
        assertTrue(ran.await(5, SECONDS));
        assertEquals(Arrays.asList("first", "late", "tclosure-pool_n", "tclosure-pool_n"), mRan);
        pool.quit();
    }
}

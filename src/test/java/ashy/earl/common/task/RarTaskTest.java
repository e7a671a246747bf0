/*
 * Tests RarTask, where a body runs on one loop and its result or error is passed to a reply
 * callback. An optional release callback takes results that will not be replied to. Bodies run on
 * mRunLoop, and replies arrive only when the main looper is idled, which each test does by hand.
 * The static Method objects cover the closure form with bound targets, while the lambdas go
 * through ClosureKt. drainRunLoop posts a marker so that every earlier task on mRunLoop has run
 * before a check.
 */
package ashy.earl.common.task;

import static java.util.concurrent.TimeUnit.SECONDS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import ashy.earl.AppTest;
import ashy.earl.common.closure.Earl;
import ashy.earl.common.closure.Method0_0;
import ashy.earl.common.closure.Method0_1;
import ashy.earl.common.closure.Method1_0;
import ashy.earl.common.closure.Method2_0;
import ashy.earl.common.closure.Params0;
import ashy.earl.common.closure.Params1;
import ashy.earl.common.closure.Params2;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

public class RarTaskTest extends AppTest {
    private final List<String> mEvents = Collections.synchronizedList(new ArrayList<>());
    /**
     * Each test instance gets its own loop thread, and quitRunLoop stops it afterwards. Its name
     * shows up in release events, which proves where release ran.
     */
    private final MessageLoop mRunLoop = MessageLoop.prepare("tclosure-rar");

    /**
     * FAIL always throws IOException("io"), so its reply sees a null result along with that error.
     */
    private static final Method0_1<RarTaskTest, String, IOException> FAIL =
            new Method0_1<RarTaskTest, String, IOException>(RarTaskTest.class, "fail") {
                @Override
                public String run(RarTaskTest t, Params0 p) throws IOException {
                    throw new IOException("io");
                }
            };

    /**
     * LOAD returns at once, so by the time a later task on the same loop starts, LOAD's result is
     * already waiting for its reply.
     */
    private static final Method0_0<RarTaskTest, String> LOAD =
            new Method0_0<RarTaskTest, String>(RarTaskTest.class, "load") {
                @Override
                public String run(RarTaskTest t, Params0 p) {
                    return "handed-off";
                }
            };

    /**
     * REPLY records only the result; p.p2 is the error slot, typed RuntimeException.
     */
    private static final Method2_0<RarTaskTest, Void, String, RuntimeException> REPLY =
            new Method2_0<RarTaskTest, Void, String, RuntimeException>(RarTaskTest.class, "reply") {
                @Override
                public Void run(RarTaskTest t, Params2<String, RuntimeException> p) {
                    t.mEvents.add("reply:" + p.p1);
                    return null;
                }
            };

    /**
     * RELEASE records both the released value and the name of the thread it runs on.
     */
    private static final Method1_0<RarTaskTest, Void, String> RELEASE =
            new Method1_0<RarTaskTest, Void, String>(RarTaskTest.class, "release") {
                @Override
                public Void run(RarTaskTest t, Params1<String> p) {
                    t.mEvents.add("release:" + p.p1 + "@" + Thread.currentThread().getName());
                    return null;
                }
            };

    @After
    public void quitRunLoop() {
        mRunLoop.quit();
    }

    /**
     * mRunLoop runs its tasks one at a time in post order, so when this marker counts down,
     * everything posted before it has finished.
     */
    private void drainRunLoop() throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        ClosureKt.execute(mRunLoop, () -> {
            done.countDown();
            return null;
        });
        assertTrue(done.await(5, SECONDS));
    }

    /**
     * Waits at most 5 s and ignores interruption, so a body blocked on go cannot hang the loop
     * forever.
     */
    private static void await(CountDownLatch latch) {
        try {
            latch.await(5, SECONDS);
        } catch (InterruptedException ignored) {
        }
    }

    /**
     * Signals started, then blocks until go before returning "running". This lets the test cancel
     * the task while its body is still executing. Its reply and release log in the same format as
     * REPLY and RELEASE.
     */
    private RarTask blockedUntil(CountDownLatch started, CountDownLatch go) {
        return ClosureKt.bind(() -> {
            started.countDown();
            await(go);
            return "running";
        }).replyWithRelease((r, e) -> mEvents.add("reply:" + r),
                r -> mEvents.add("release:" + r + "@" + Thread.currentThread().getName()));
    }

    @Test
    public void repliesResultOrErrorOnTheReplyLoop() throws Exception {
        mRunLoop.postTask(ClosureKt.bind(() -> "data").reply((r, e) -> mEvents.add(r + "," + e)));
        mRunLoop.postTask(Earl.bind(FAIL, this).reply((r, e) -> mEvents.add(r + "," + e.getMessage())));
        drainRunLoop();
        // Both bodies have run on mRunLoop, but neither reply has been delivered, because the main
        // looper has not been idled yet.
        assertTrue(mEvents.isEmpty());
        ShadowLooper.idleMainLooper();
        // Replies arrive in post order: the value with a null error, then a null value with the
        // IOException's message.
        assertEquals(Arrays.asList("data,null", "null,io"), mEvents);
    }

    @Test
    public void canceledTaskReleasesItsResultInsteadOfReplying() throws Exception {
        CountDownLatch started = new CountDownLatch(1);
        CountDownLatch go = new CountDownLatch(1);
        RarTask handedOff = mRunLoop.postTask(Earl.bind(LOAD, this).replyWithRelease(REPLY, RELEASE, this));
        RarTask running = mRunLoop.postTask(blockedUntil(started, go));
        // handedOff was posted first on the single loop thread, so once started counts down, LOAD
        // has returned while running is still blocked in its body.
        assertTrue(started.await(5, SECONDS));
        handedOff.cancel();
        running.cancel();
        go.countDown();
        drainRunLoop();
        ShadowLooper.idleMainLooper();
        // Neither reply is delivered. Both results go to release on the run-loop thread, running's
        // first, even though handedOff was canceled first.
        assertEquals(Arrays.asList("release:running@tclosure-rar", "release:handed-off@tclosure-rar"),
                mEvents);

        // a result that the reply already got is the reply's: a later cancel releases nothing
        mEvents.clear();
        RarTask replied = mRunLoop.postTask(Earl.bind(LOAD, this).replyWithRelease(REPLY, RELEASE, this));
        // Draining and then idling delivers the reply before the cancel happens.
        drainRunLoop();
        ShadowLooper.idleMainLooper();
        replied.cancel();
        // Draining after the cancel gives any release on mRunLoop a chance to appear before the
        // check.
        drainRunLoop();
        assertEquals(Arrays.asList("reply:handed-off"), mEvents);
    }
}

/*
 * Tests Earl.bind closures built from Method descriptors. It covers a fully bound closure posted
 * to the main loop and a partly bound one completed by execute. It also covers how run and execute
 * differ on a checked exception. Last, it checks Closure's profiling, which is split by method and
 * by the threads a closure was born and ran on.
 */
package ashy.earl.common.closure;

import static java.util.concurrent.TimeUnit.SECONDS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;

import ashy.earl.AppTest;
import ashy.earl.common.app.App;
import ashy.earl.common.task.ClosureKt;
import ashy.earl.common.task.MessageLoop;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

public class ClosureTest extends AppTest {
    /**
     * Each run of ADD appends p1 + p2 here, so the list records both the order and the values of
     * calls.
     */
    private final List<String> mCalls = new ArrayList<>();

    private static final Method2_0<ClosureTest, Void, String, Integer> ADD =
            new Method2_0<ClosureTest, Void, String, Integer>(ClosureTest.class, "add") {
                @Override
                public Void run(ClosureTest t, Params2<String, Integer> p) {
                    // String plus Integer concatenates, so ("a", 1) records "a1".
                    t.mCalls.add(p.p1 + p.p2);
                    return null;
                }
            };

    private static final Method0_1<ClosureTest, String, IOException> FAIL =
            new Method0_1<ClosureTest, String, IOException>(ClosureTest.class, "fail") {
                @Override
                public String run(ClosureTest t, Params0 p) throws IOException {
                    // Always throws, so every call of a closure over FAIL ends in an exception.
                    throw new IOException("io");
                }
            };

    @Test
    public void boundClosureRunsWithItsValuesAndWrapsCheckedThrowables() throws Exception {
        // Both values are bound, so the posted closure takes no arguments; it runs when
        // idleMainLooper drains the loop, before the next line, which is why "a1" precedes "c2".
        App.getMainLoop().postTask(Earl.bind(ADD, this, "a", 1));
        ShadowLooper.idleMainLooper();
        // Only the target is bound, so execute supplies both parameters; it runs on the test
        // thread before returning and records "c2".
        Earl.bind(ADD, this, "b").execute("c", 2);
        assertEquals(Arrays.asList("a1", "c2"), mCalls);

        Closure0_1<ClosureTest, String, IOException> fail = Earl.bind(FAIL, this);
        Closure.FunctionInvokeException wrapped =
                assertThrows(Closure.FunctionInvokeException.class, fail::run);
        assertTrue(wrapped.getCause() instanceof IOException);
        assertThrows(IOException.class, fail::execute);
        IllegalStateException raw = new IllegalStateException();
        // An unchecked exception from a lambda bound through ClosureKt comes out of run as the
        // same object, not wrapped.
        assertSame(raw, assertThrows(IllegalStateException.class,
                () -> ClosureKt.bind(() -> { throw raw; }).run()));
    }

    @Test
    public void profilingCountsRunsPerMethodAndThreadPair() throws Exception {
        Method0_0<ClosureTest, Void> slow = new Method0_0<ClosureTest, Void>(ClosureTest.class, "slow") {
            @Override
            public Void run(ClosureTest t, Params0 p) {
                // Under Robolectric, SystemClock.sleep advances its simulated clock by exactly 5
                // ms, which lets the profile assert exact totals.
                SystemClock.sleep(5);
                return null;
            }
        };
        MessageLoop bg = MessageLoop.prepare("tclosure-profile");
        CountDownLatch done = new CountDownLatch(1);
        // Debug is on only for this block; the finally turns it off and quits the background loop
        // even if the wait fails.
        Closure.enableDebug(true);
        try {
            Earl.bind(slow, this).run();
            Earl.bind(slow, this).run();
            bg.postTask(Earl.bind(slow, this));
            // Queued behind the bound slow closure on the same loop; the test waits on it as the
            // sign that the background run is over.
            ClosureKt.execute(bg, () -> {
                done.countDown();
                return null;
            });
            assertTrue(done.await(5, SECONDS));
        } finally {
            Closure.enableDebug(false);
            bg.quit();
        }
        List<String> infos = new ArrayList<>();
        for (Closure.ProfileInfo info : Closure.ProfileManager.get().getAllProfileInfos()) {
            // Only the "slow" entries are kept, since the manager may hold profiles of other
            // methods.
            if ("slow".equals(info.methodName)) infos.add(info.toString());
        }
        String main = Thread.currentThread().getName();
        // Example: the two direct runs share one pair, born and run on main, so count 2, totalRun
        // 10, maxRun 5. The posted run is born on main but runs on tclosure-profile, so it gets
        // its own entry with count 1 and 5 ms.
        assertEquals(Arrays.asList(
                "{count=2, totalRun=10, maxRun=5, birth=" + main + ", run=" + main
                        + ", method='slow', class=ClosureTest}",
                "{count=1, totalRun=5, maxRun=5, birth=" + main
                        + ", run=tclosure-profile, method='slow', class=ClosureTest}"), infos);
    }
}

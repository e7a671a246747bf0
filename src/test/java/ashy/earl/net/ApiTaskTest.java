/*
 * Tests ApiTask, which runs an AbsApiBase request on the api loop and hands the result, or the
 * converted error, to a callback on the main loop, retrying as a RetryPolicyBase decides. mApi
 * counts its calls and throws while mFailuresLeft is above zero. Each callback appends
 * "result/error message/ran on main looper" to mHeard. The tests call go, then flush, which drains
 * the api loop before the main looper so that posted deliveries are run.
 */
package ashy.earl.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import ashy.earl.AppTest;
import ashy.earl.common.app.App;
import ashy.earl.common.task.Task;
import ashy.earl.common.util.DefaultRetryPolicy;
import ashy.earl.common.util.NoRetry;
import ashy.earl.common.util.RetryPolicyBase;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

public class ApiTaskTest extends AppTest {
    private final List<String> mHeard = new ArrayList<>();
    /**
     * Volatile because the request runs on the api loop's thread while the test thread sets and
     * reads these counters.
     */
    private volatile int mRequests;
    private volatile int mFailuresLeft;

    private final AbsApiBase<String, String, IOException> mApi = new AbsApiBase<String, String, IOException>("get") {
        @Override
        public String request(String engine) {
            mRequests++;
            // Post-decrement: with mFailuresLeft set to 1, the first call sees 1 and throws, and
            // the next sees 0 and succeeds. The value then drifts below zero, which is harmless.
            if (mFailuresLeft-- > 0) {
                throw new IllegalStateException("down");
            }
            // The result carries the running thread's name, so the expected "ok:api" also proves
            // that the request ran on a thread named api.
            return engine + ":" + Thread.currentThread().getName();
        }

        @Override
        public IOException convertError(Throwable e) {
            return new IOException(e.getMessage());
        }
    };

    private ApiTask<String, String, IOException> go(RetryPolicyBase<IOException> policy) {
        Callback<String, IOException> callback = (result, error) -> mHeard.add(result + "/"
                + (error == null ? null : error.getMessage()) + "/" + (Looper.myLooper() == Looper.getMainLooper()));
        return new ApiTask<>("ok", mApi, callback, policy, App.getApiLoop(), App.getMainLoop(), "t", "p").go();
    }

    /** Waits until the api loop has run what was posted to it before. */
    private static void awaitApiLoop() throws InterruptedException {
        CountDownLatch latch = new CountDownLatch(1);
        App.getApiLoop().postTask(new Task() {
            @Override
            public void run() {
                latch.countDown();
            }
        });
        // The timeout makes a stuck api loop fail the test instead of hanging it.
        assertTrue(latch.await(5, TimeUnit.SECONDS));
    }

    private static void flush() throws InterruptedException {
        // The api loop must run first, so that any delivery it posts is already queued when the
        // main looper idles.
        awaitApiLoop();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void deliversResultAndUnretriedErrorOnCallbackLoop() throws Exception {
        go(new NoRetry<>());
        flush();
        assertEquals(List.of("ok:api/null/true"), mHeard);
        mFailuresLeft = 1;
        go(new NoRetry<>());
        flush();
        // The IllegalStateException reaches the callback through convertError as an IOException
        // with the same message, and with a null result. NoRetry delivers it at once.
        assertEquals(List.of("ok:api/null/true", "null/down/true"), mHeard);
    }

    @Test
    public void retriesThroughPolicyUntilResult() throws Exception {
        mFailuresLeft = 1;
        go(new DefaultRetryPolicy<>());
        flush();
        // DefaultRetryPolicy holds the first failure back, so nothing is delivered yet.
        assertEquals(List.of(), mHeard);
        // Advancing the main looper's clock by 5 s is expected to release the delayed retry. The
        // second flush then runs it and delivers its result.
        ShadowLooper.idleMainLooper(5000, TimeUnit.MILLISECONDS);
        flush();
        assertEquals(2, mRequests);
        assertEquals(List.of("ok:api/null/true"), mHeard);
    }

    @Test
    public void canceledTaskNeitherCallsBackNorRetries() throws Exception {
        ApiTask<String, String, IOException> task = go(new NoRetry<>());
        awaitApiLoop();
        // Cancelling after the request has run but before the main looper idles must drop the
        // delivery that is already queued.
        task.cancel();
        shadowOf(Looper.getMainLooper()).idle();

        mFailuresLeft = 1;
        task = go(new DefaultRetryPolicy<>());
        flush();
        task.cancel();
        ShadowLooper.idleMainLooper(5000, TimeUnit.MILLISECONDS);
        flush();
        // Two requests: the first task's success and the second task's failure. A third would mean
        // the cancelled task still retried.
        assertEquals(2, mRequests);
        assertEquals(List.of(), mHeard);
    }
}

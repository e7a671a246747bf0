/*
 * Checks DefaultRetryPolicy's backoff using a Retryable that counts retries and a helper that
 * fails once and checks the exact millisecond when the retry runs on the paused main looper.
 */
package ashy.earl.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import ashy.earl.AppTest;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

public class DefaultRetryPolicyTest extends AppTest {
    private final DefaultRetryPolicy<Exception> mPolicy = new DefaultRetryPolicy<>();
    private final Exception mError = new Exception("fail");
    private int mRetries;
    private final Retryable<Exception> mTask = new Retryable<Exception>("t", "p", "n", mPolicy) {
        @Override
        protected void retry() {
            mRetries++;
        }
    };

    private void fail(long delay) {
        // cancelRetry(task, false) clears any pending retry but keeps the backoff, which is why
        // successive calls to fail see the delay grow.
        mPolicy.cancelRetry(mTask, false);
        assertTrue(mPolicy.retry(mTask, mError));
        int before = mRetries;
        // One millisecond before the delay nothing has run, and the next millisecond runs exactly
        // one retry.
        ShadowLooper.idleMainLooper(delay - 1, TimeUnit.MILLISECONDS);
        assertEquals(before, mRetries);
        ShadowLooper.idleMainLooper(1, TimeUnit.MILLISECONDS);
        assertEquals(before + 1, mRetries);
    }

    @Test
    public void backsOffFrom5SecondsTo1MinuteAndResetsOnCancel() {
        // The first ten failures each wait 5000 ms, and the eleventh waits 60000 ms.
        for (int i = 0; i < 10; i++) {
            fail(5000);
        }
        fail(60_000);
        mPolicy.cancelRetry(mTask, false);
        assertTrue(mPolicy.retry(mTask, mError));
        // The one-argument cancelRetry drops the pending retry, so a minute passes with the count
        // still at 11. It also resets the backoff, so the next failure waits 5000 ms again.
        mPolicy.cancelRetry(mTask);
        ShadowLooper.idleMainLooper(60_000, TimeUnit.MILLISECONDS);
        assertEquals(11, mRetries);
        fail(5000);
    }
}

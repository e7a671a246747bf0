/*
 * Checks that DefaultNetworkRetryPolicy holds a retry back while no network is active and runs it
 * once a network appears. NetworkChangeHelperTest.setNetwork switches the shadowed connectivity
 * state. A fresh NetworkChangeHelper is forced before the test so it registers with the current
 * application.
 */
package ashy.earl.common.util;

import static ashy.earl.common.util.NetworkChangeHelperTest.setNetwork;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import ashy.earl.AppTest;

import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

public class DefaultNetworkRetryPolicyTest extends AppTest {
    @Before
    public void before() throws Exception {
        NetworkChangeHelperTest.newHelper();
    }

    private int mRetries;

    @Test
    public void holdsRetriesWhileOfflineAndRetriesOnReconnect() {
        DefaultNetworkRetryPolicy<Exception> policy = new DefaultNetworkRetryPolicy<>();
        Retryable<Exception> task = new Retryable<Exception>("t", "p", "n", policy) {
            @Override
            protected void retry() {
                mRetries++;
            }
        };
        Exception error = new Exception("fail");
        setNetwork(null);
        assertTrue(policy.retry(task, error));
        // A full minute passes offline without any retry running.
        ShadowLooper.idleMainLooper(60_000, TimeUnit.MILLISECONDS);
        assertEquals(0, mRetries);
        // Connecting to "a" runs the held retry at once, without advancing the clock.
        setNetwork("a");
        assertEquals(1, mRetries);

        // cancelRetry clears the first round. The next failure happens while online, but going
        // offline before its delay passes still holds the retry until the network returns.
        policy.cancelRetry(task, false);
        assertTrue(policy.retry(task, error));
        setNetwork(null);
        ShadowLooper.idleMainLooper(60_000, TimeUnit.MILLISECONDS);
        assertEquals(1, mRetries);
        setNetwork("a");
        assertEquals(2, mRetries);
    }
}

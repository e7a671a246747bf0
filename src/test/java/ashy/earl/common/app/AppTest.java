/*
 * Checks the App facade against Robolectric's application. The context, package name and main loop
 * must be the very objects the platform gives. Each named loop must run a posted task on a thread
 * with that name. An "ashy.earl.log" broadcast must reach a debug listener exactly once.
 */
package ashy.earl.common.app;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import ashy.earl.common.task.MessageLoop;
import ashy.earl.common.task.Task;

import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

public class AppTest extends ashy.earl.AppTest {
    @Test
    public void holdsContextLoopsAndDebugListeners() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        assertSame(app, App.getAppContext());
        assertEquals(app.getPackageName(), App.getPkg());
        assertSame(MessageLoop.fromLooper(Looper.getMainLooper()), App.getMainLoop());

        // The two lists are paired by index, so each loop is matched to the thread name it should
        // run on.
        List<MessageLoop> loops = asList(App.getFileLoop(), App.getApiLoop(), App.getDbLoop(), App.getBgLoop());
        List<String> names = asList("file", "api", "db", "bg");
        for (int i = 0; i < loops.size(); i++) {
            String[] name = new String[1];
            // The latch carries the result across threads; await returns false after 5 s and fails
            // the test instead of hanging.
            CountDownLatch ran = new CountDownLatch(1);
            loops.get(i).postTask(new Task() {
                public void run() {
                    // A one-element array lets the anonymous task write a value the test thread
                    // reads once the latch opens.
                    name[0] = Thread.currentThread().getName();
                    ran.countDown();
                }
            });
            assertTrue(ran.await(5, TimeUnit.SECONDS));
            assertEquals(names.get(i), name[0]);
        }

        int[] calls = {0};
        App.INSTANCE.addDebugChangeListener(() -> calls[0]++);
        app.sendBroadcast(new Intent("ashy.earl.log"));
        // Robolectric delivers the broadcast through the main looper, so the count is only checked
        // after idleMainLooper.
        ShadowLooper.idleMainLooper();
        assertEquals(1, calls[0]);
    }
}

/*
 * Checks that the "ashy.earl.log" broadcast rereads whether the tag "all" is loggable, and that it
 * switches L's output to Android's log, and MarkTracker's logging, on or off. The file log keeps
 * INFO and above either way.
 */
package ashy.earl.unstable_hk_camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.util.Log;

import ashy.earl.AppTest;
import ashy.earl.common.task.MarkTracker;
import ashy.earl.common.util.L;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

public class HkCameraAppTest extends AppTest {
    private static void switchLog(int level) {
        ShadowLog.setLoggable("all", level);
        // The receiver runs on the main looper, so the looper is idled before the next L call;
        // otherwise that call would still see the old setting.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("ashy.earl.log"));
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void logBroadcastSwitchesAndroidLog() throws Exception {
        // Started with "all" off: the file gets INFO and up, Android's log nothing.
        assertFalse(MarkTracker.shouldLog());
        L.d("tcamera", "off-d");
        L.i("tcamera", "off-i");
        switchLog(Log.DEBUG);
        assertTrue(MarkTracker.shouldLog());
        L.d("tcamera", "on-d");
        switchLog(Log.INFO);
        L.d("tcamera", "off");
        // Only "on-d" reaches Android's log. "off-d" and "off-i" were written before it was
        // switched on, and "off" after it was switched back to INFO.
        assertEquals(1, ShadowLog.getLogsForTag("tcamera").size());
        assertEquals("on-d", ShadowLog.getLogsForTag("tcamera").get(0).msg);
        String file = fileLogWith("D/tcamera: on-d");
        assertTrue(file, file.contains("D/tcamera: on-d"));
        // While Android's log was off, the file still took the INFO line but not the DEBUG one.
        assertTrue(file, file.contains("I/tcamera: off-i"));
        assertFalse(file, file.contains("off-d"));
    }
}

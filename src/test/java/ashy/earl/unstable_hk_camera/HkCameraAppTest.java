package ashy.earl.unstable_hk_camera;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.util.Log;

import ashy.earl.AppTest;
import ashy.earl.common.util.L;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

public class HkCameraAppTest extends AppTest {
    private static void switchLog(int level) {
        ShadowLog.setLoggable("all", level);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("ashy.earl.log"));
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void logBroadcastSwitchesAndroidLog() {
        L.d("tcamera", "before");
        switchLog(Log.DEBUG);
        L.d("tcamera", "on");
        switchLog(Log.INFO);
        L.d("tcamera", "off");
        assertEquals(1, ShadowLog.getLogsForTag("tcamera").size());
        assertEquals("on", ShadowLog.getLogsForTag("tcamera").get(0).msg);
    }
}

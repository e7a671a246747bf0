/*
 * Runs HKDevByConnect's init and renderPrivateData with handle 3 through its native library, and
 * expects six "isOK = true" lines and one line naming the handle under tag HKChannelPars.
 */
package ashy.earl.unstable_hk_camera.hkchannel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import ashy.earl.AppTest;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

public class HKDevByConnectTest extends AppTest {
    @Test
    public void initAndRenderPrivateDataThroughNativeLibrary() {
        HKDevByConnect.getInstance().init();
        HKDevByConnect.getInstance().renderPrivateData(3);
        assertEquals(6, ShadowLog.getLogsForTag("HKChannelPars").stream()
                .filter(item -> item.msg.endsWith("isOK = true")).count());
        assertTrue(ShadowLog.getLogsForTag("HKChannelPars").stream()
                .anyMatch(item -> item.msg.equals("renderPrivateData_jna: iRealHandle = 3")));
    }
}

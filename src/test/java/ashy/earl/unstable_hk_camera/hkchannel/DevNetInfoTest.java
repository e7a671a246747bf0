/*
 * Checks DevNetInfo's validation. An IP needs four dot-separated numbers from 0 to 255 of at most
 * three digits, and a port must be all digits in 1..65535, so overlong, signed, empty and null
 * values fail. checkNetInfo further rejects an empty user or a null password.
 */
package ashy.earl.unstable_hk_camera.hkchannel;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import ashy.earl.AppTest;

import org.junit.Test;

public class DevNetInfoTest extends AppTest {
    @Test
    public void checksAddressPortAndAccount() {
        assertTrue(new DevNetInfo("192.168.0.255", "65535", "admin", "pw").checkNetInfo());
        for (String ip : new String[] {"256.0.0.1", "1.2.3", "1.2.3.4.", "1..3.4", "a.b.c.d", "1.2.3.0001", null}) {
            assertFalse(ip, new DevNetInfo(ip, "8000", "admin", "pw").checkIp());
        }
        for (String port : new String[] {"0", "65536", "99999999999", "80a", "-1", "", null}) {
            assertFalse(port, new DevNetInfo("10.0.0.1", port, "admin", "pw").checkPort());
        }
        assertFalse(new DevNetInfo("10.0.0.1", "8000", "", "pw").checkNetInfo());
        assertFalse(new DevNetInfo("10.0.0.1", "8000", "admin", null).checkNetInfo());
        assertFalse(new DevNetInfo("10.0.0.1", "80x", "admin", "pw").checkNetInfo());
    }
}

/*
 * Tests NetworkChangeHelper, which keeps one instance per process, watches connectivity broadcasts
 * and tells listeners when the network changes. Its static helpers are also used by other tests.
 * newHelper clears the instance so a fresh one is made for the current application. setNetwork
 * fakes the active network and delivers the broadcast. The test checks that repeated states are
 * not reported.
 */
package ashy.earl.common.util;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import ashy.earl.AppTest;
import ashy.earl.common.app.App;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowNetworkInfo;

public class NetworkChangeHelperTest extends AppTest {
    @Before
    public void before() throws Exception {
        newHelper();
    }

    /** The helper is one per process; each test has a new application to register with. */
    static void newHelper() throws Exception {
        // Clears the private static sSelf field through reflection, so this depends on that exact
        // field name.
        java.lang.reflect.Field self = NetworkChangeHelper.class.getDeclaredField("sSelf");
        self.setAccessible(true);
        self.set(null, null);
    }

    /** Sets the active network to Wi-Fi named ssid, or to none when ssid is null. */
    static void setNetwork(String ssid) {
        Context context = App.getAppContext();
        NetworkInfo info = null;
        if (ssid != null) {
            // A connected Wi-Fi network whose extra info carries ssid, which listeners receive as
            // the name.
            info = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                    ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
            shadowOf(info).setExtraInfo(ssid);
        }
        // A null active network info stands for being offline.
        shadowOf(context.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(info);
        context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Idling delivers the broadcast before setNetwork returns, so callers see its effects
        // immediately.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void tellsListenersOnlyWhenNetworkChanges() {
        setNetwork("a");
        List<String> heard = new ArrayList<>();
        // The listener is added while the network is already "a", and it records has, type and
        // name joined together.
        NetworkChangeHelper.get().addNetworkListener((has, type, name) -> heard.add(has + type + name));
        setNetwork("a");
        setNetwork(null);
        setNetwork(null);
        setNetwork("a");
        setNetwork("b");
        // The repeated "a" and the repeated offline calls report nothing; only the changes to
        // offline, to "a" and to "b" are heard.
        assertEquals(List.of("false", "truea", "trueb"), heard);
    }
}

package ashy.earl.common.util;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import ashy.earl.AppTest;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

public class ClientTest extends AppTest {
    /**
     * Tests Client, which binds to a service in another package. The package, its signature and
     * whether the component can be bound are all set up by hand on the Robolectric application.
     * FakeBinder lets a test mark the service dead and fire the death recipient that Client
     * linked. Each test builds a client whose connect hook can be made to throw RemoteException a
     * set number of times, and records every state value the client reports. The tests then drive
     * connection, package broadcasts or binder death. After each test, six seconds of main looper
     * time are idled.
     */
    private static final String PKG = "com.example.server";
    private final Application app = RuntimeEnvironment.getApplication();
    private final ComponentName cn = new ComponentName(PKG, "Svc");
    /**
     * One binder is handed out for every bind of cn, so a test can later kill it and reach the
     * recipient that Client linked to it.
     */
    private final FakeBinder binder = new FakeBinder();
    private final List<Integer> states = new ArrayList<>();
    /**
     * The number of connection attempts still to fail; each attempt decrements it, so 1 makes only
     * the first attempt throw.
     */
    private int failures;

    static class FakeBinder extends Binder {
        boolean alive = true;
        /**
         * Saved by linkToDeath so the test can call binderDied itself, as if the remote process
         * had died.
         */
        IBinder.DeathRecipient recipient;

        @Override
        public void linkToDeath(IBinder.DeathRecipient r, int flags) {
            recipient = r;
        }

        @Override
        public boolean isBinderAlive() {
            return alive;
        }
    }

    private Client<IInterface> client(Signature sig) {
        // Binding cn yields binder; this must be registered before the client connects.
        shadowOf(app).setComponentNameAndServiceForBindService(cn, binder);
        // With a null signature, the installed package's "aa" signature never produces the
        // signature-error state, as the second and fourth tests show.
        Client<IInterface> c = new Client<IInterface>(PKG, "Svc", "ClientTest", "", sig) {
            protected IInterface onServiceConnectedLocked(IBinder b) throws RemoteException {
                if (failures-- > 0) throw new RemoteException();
                // The interface wraps the raw binder, so service().asBinder() gives back the
                // FakeBinder.
                return () -> b;
            }

            protected void onServiceDiedLocked() {}

            protected void onStateChanged(int state) {}
        };
        // Every state the client reports is appended in order, for comparison with asList(...).
        c.addServiceListener(states::add);
        return c;
    }

    /**
     * Installs PKG with the single signature "aa". Passing enabled false leads to the disabled
     * state in reportsServerProblems.
     */
    private void install(boolean enabled) {
        PackageInfo pi = new PackageInfo();
        pi.packageName = PKG;
        pi.applicationInfo = new ApplicationInfo();
        pi.applicationInfo.packageName = PKG;
        pi.applicationInfo.enabled = enabled;
        pi.signatures = new Signature[] {new Signature("aa")};
        shadowOf(app.getPackageManager()).installPackage(pi);
    }

    @After
    public void flushTimeouts() {
        // Runs any delayed work the client posted during the test, so none of it is left over for
        // the next test.
        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
    }

    @Test
    public void connectsAndReconnectsAfterDeath() throws Exception {
        install(true);
        Client<IInterface> c = client(new Signature("aa"));
        failures = 1; // the first connection throws RemoteException and is retried
        CountDownLatch connected = new CountDownLatch(1);
        // blockUntilConnected is called from another thread, so the test thread stays free to idle
        // the main looper that delivers the connection. It counts down only if connected within
        // 5000 ms.
        new Thread(() -> {
            if (c.blockUntilConnected(5000)) connected.countDown();
        }).start();
        c.connectService(app);
        // Idling the main looper delivers the bind, the failed first attempt and the successful
        // retry.
        ShadowLooper.idleMainLooper();
        assertEquals(Client.STATE_CONNECTED, c.getState());
        assertSame(binder, c.service().asBinder());
        assertTrue(connected.await(5, TimeUnit.SECONDS));

        states.clear();
        binder.alive = false;
        // Marking the binder dead and firing the saved recipient reproduces the death of the
        // remote process.
        binder.recipient.binderDied();
        ShadowLooper.idleMainLooper();
        // The death produces three state changes as the client reconnects to the same binder.
        assertEquals(asList(1, 2, 3), states);
        c.release();
        assertEquals(Client.STATE_DISCONNECTED, c.getState());
    }

    @Test
    public void reconnectsWhenServerIsInstalled() {
        Client<IInterface> c = client(null);
        c.connectService(app);
        // No package is installed yet, so connecting stops at the not-installed state.
        assertEquals(Client.STATE_SERVIER_NOT_INSTALL, c.getState());
        install(true);
        broadcast(Intent.ACTION_PACKAGE_ADDED);
        // The 4 is the not-installed state recorded by connectService. The package-added broadcast
        // for PKG then brings two more changes as the client connects, with no second
        // connectService call.
        assertEquals(asList(4, 2, 3), states);
        c.release();
    }

    @Test
    public void removalBroadcastAloneReachesClient() {
        install(true);
        Client<IInterface> c = client(new Signature("bb"));
        c.connectService(app);
        // The installed signature "aa" differs from the expected "bb".
        assertEquals(Client.STATE_SIGNATURE_ERROR, c.getState());
        shadowOf(app.getPackageManager()).deletePackage(PKG);
        broadcast(Intent.ACTION_PACKAGE_REMOVED);
        // Only the removal broadcast, with no new connectService call, moves the client from the
        // signature-error state (7) to not-installed (4).
        assertEquals(asList(7, 4), states);
    }

    private void broadcast(String action) {
        app.sendBroadcast(new Intent(action, Uri.parse("package:" + PKG)));
        // The broadcast receivers run on the main looper, so it is idled before states are
        // checked.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void reportsServerProblems() {
        install(true);
        Client<IInterface> c = client(new Signature("bb"));
        c.connectService(app);
        assertEquals(Client.STATE_SIGNATURE_ERROR, c.getState());

        c = client(null);
        // With cn declared unbindable, bindService fails for it.
        shadowOf(app).declareComponentUnbindable(cn);
        c.connectService(app);
        assertEquals(Client.STATE_SERVIER_CANT_BIND, c.getState());
        c.release();
        // After release, connecting again to an installed but disabled package ends in the
        // disabled state.
        install(false);
        c.connectService(app);
        assertEquals(Client.STATE_SERVIER_DISABLED, c.getState());
    }
}

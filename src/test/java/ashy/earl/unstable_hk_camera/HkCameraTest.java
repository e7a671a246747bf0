/*
 * Drives the hk-camera module end to end through UnstableModuleService's binder, against the
 * simulated HCNetSDK and Player. openCamera starts the module and registers a callback that queues
 * "id stage" and "error id stage code text" events. The tests prepare previews and then await
 * those events in the order they occur. closeCamera destroys every prepared preview and the
 * module, so SDK logins and player ports do not carry over into the next test.
 */
package ashy.earl.unstable_hk_camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.os.IBinder;
import android.os.Looper;
import android.os.Process;
import android.view.Surface;

import ashy.earl.AppTest;
import ashy.earl.common.util.L;
import ashy.earl.unstable.UnstableModuleService;
import ashy.earl.unstable_hk_camera.hkchannel.HKErrorCodeUtil;
import ashy.earl.unstable_module.ICallback;
import ashy.earl.unstable_module.IUnstableModuleService;

import com.hikvision.netsdk.HCNetSDK;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.MediaPlayer.PlayM4.Player;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBinder;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowProcess;

public class HkCameraTest extends AppTest {
    private static final String IP = "127.0.0.1";
    /**
     * IP, port 8000 and PASS are expected to log in to the simulated recorder. The other passwords
     * used here are refused unless the recorder's password is overridden.
     */
    private static final String PASS = "stub12345";

    /**
     * Events come from the module's own threads, so a blocking queue lets await wait for them with
     * a timeout.
     */
    private final LinkedBlockingQueue<String> events = new LinkedBlockingQueue<>();
    private final List<Integer> previews = new ArrayList<>();
    private final Surface surface = new Surface(new SurfaceTexture(0));
    private IUnstableModuleService service;
    private ICallback.Stub player;
    private IBinder module;
    private IHkCamera camera;
    /**
     * Set on whatever thread delivers onError and read on the test thread.
     */
    private volatile Thread errorThread;

    @Before
    public void openCamera() throws Exception {
        // Sends L to Android's log so that ShadowLog captures the "host" lines checked by logged.
        L.setupLogger(new L.AndroidLog());
        service = IUnstableModuleService.Stub.asInterface(
                Robolectric.buildService(UnstableModuleService.class).create().get().onBind(new Intent()));
        player = new ICallback.Stub() {
            @Override
            public void moduleInitFinish(String name, int result, IBinder binder, String error) {
                module = binder;
            }
        };
        service.init(player);
        service.initModule("hk-camera");
        // moduleInitFinish is delivered through the main looper, so module is only set after this
        // idle.
        ShadowLooper.idleMainLooper();
        camera = IHkCamera.Stub.asInterface(module);
        camera.setupCallback(new IHkCameraCallback.Stub() {
            @Override
            public void onPreviewStageChnage(int id, String stage) {
                events.add(id + " " + stage);
            }

            @Override
            public void onError(int id, String stage, int code, String text) {
                errorThread = Thread.currentThread();
                events.add("error " + id + " " + stage + " " + code + " " + text);
            }
        });
        ShadowLooper.idleMainLooper();
    }

    @After
    public void closeCamera() throws Exception {
        // Every id is destroyed again here, including ones a test has already destroyed.
        for (int id : previews) {
            camera.destoryPreview(id);
        }
        service.destoryModule("hk-camera");
        ShadowLooper.idleMainLooper();
    }

    private int prepare(String pass, int channel, Surface surface) throws Exception {
        // Returns the preview id, or -1 when the module refuses the preview (see
        // wrongPasswordReportedThenRefused).
        int id = camera.preparePreview(IP, 8000, channel, "admin", pass, surface);
        previews.add(id);
        ShadowLooper.idleMainLooper();
        return id;
    }

    /** The next event starting with prefix; the events before it are dropped. */
    private String await(String prefix) throws InterruptedException {
        // Events that don't match are consumed, so the awaits in a test must follow the order in
        // which the events arrive. Five seconds with no matching event fails the test.
        for (String e; (e = events.poll(5, TimeUnit.SECONDS)) != null; ) {
            if (e.startsWith(prefix)) {
                return e;
            }
        }
        throw new AssertionError("no event " + prefix);
    }

    private static boolean logged(String text) {
        return ShadowLog.getLogsForTag("host").stream().anyMatch(item -> item.msg.contains(text));
    }

    private static List<Integer> takeAllPorts() {
        List<Integer> ports = new ArrayList<>();
        // Takes ports until getPort returns a negative number, which leaves the Player with none
        // free.
        for (int port; (port = Player.getInstance().getPort()) >= 0; ) {
            ports.add(port);
        }
        return ports;
    }

    private static void free(List<Integer> ports) {
        for (int port : ports) {
            Player.getInstance().freePort(port);
        }
    }

    @Test
    public void previewLogsInGetsDataAndStops() throws Exception {
        int id = prepare(PASS, 1, surface);
        assertTrue(id >= 0);
        await(id + " login");
        await(id + " start-preview");
        await(id + " got-data");
        camera.destoryPreview(id);
        ShadowLooper.idleMainLooper();
        await(id + " stop-preview");
        assertTrue(logged("logoutNow succeed"));
    }

    @Test
    public void secondCameraStartLogsFirstOut() throws Exception {
        int first = prepare(PASS, 1, surface);
        await(first + " got-data");
        int second = prepare("second", 2, surface);
        // the recorder takes the second camera's password from now on
        System.setProperty("recorder.password", "second");
        try {
            HCNetSDK.getInstance().NET_DVR_Init();
            camera.startPreview(second);
            ShadowLooper.idleMainLooper();
        } finally {
            System.clearProperty("recorder.password");
        }
        // Starting the second camera first stops and logs out the first one, and only then logs in
        // and plays the second.
        await(first + " stop-preview");
        await(first + " logout");
        await(second + " login");
        await(second + " start-preview");
        // started again, the first camera logs the second out and plays once more
        HCNetSDK.getInstance().NET_DVR_Init();
        camera.startPreview(first);
        ShadowLooper.idleMainLooper();
        await(second + " logout");
        await(first + " start-preview");
    }

    @Test
    public void wrongPasswordReportedThenRefused() throws Exception {
        int id = prepare("wrong", 1, surface);
        // A wrong password is reported as a login error with code 1 and HKErrorCodeUtil's text for
        // that code.
        assertEquals("error " + id + " login 1 " + HKErrorCodeUtil.configCodeToString(1), await("error "));
        // Preparing again with the same failed credentials is refused at once with -1.
        assertEquals(-1, camera.preparePreview(IP, 8000, 1, "admin", "wrong", surface));
    }

    @Test
    public void missingChannelReportedWithRecorderChannels() throws Exception {
        int id = prepare(PASS, 5, surface);
        // Channel 5 fails with code 4. The report lists the recorder's IP channels as JSON, each
        // with its address, channel number and status.
        String report = await("error " + id + " channelError 4 ");
        assertTrue(report.contains("通道号5 小于此硬盘录像机的起始通道号33"));
        assertTrue(report.endsWith("[{\"IP\":\"127.0.0.2\",\"channel\":33,\"channelStatus\":1},"
                + "{\"IP\":\"127.0.0.3\",\"channel\":34,\"channelStatus\":2}]"));
        // the report's login to the recorder runs off the main thread
        assertNotSame(Looper.getMainLooper().getThread(), errorThread);
        // the report's own login leaves the module's SDK up
        int next = prepare(PASS, 33, surface);
        await(next + " start-preview");
        // with the first IP channel's slot empty, each channel still takes its own camera's address
        System.setProperty("recorder.ip.addresses", ",127.0.0.3");
        try {
            HCNetSDK.getInstance().NET_DVR_Init();
            int again = prepare(PASS, 5, surface);
            assertTrue(await("error " + again + " channelError 4 ")
                    .endsWith("[{\"IP\":\"127.0.0.3\",\"channel\":34,\"channelStatus\":2}]"));
        } finally {
            System.clearProperty("recorder.ip.addresses");
        }
    }

    @Test
    public void failedPlayerStepReported() throws Exception {
        int id = prepare(PASS, 1, null);
        // A null surface makes the player step fail, reported as stage got-data with code 1 and a
        // null text.
        assertEquals("error " + id + " got-data 1 null", await("error "));
    }

    @Test
    public void fifthPortErrorKillsProcess() throws Exception {
        // With every Player port taken, each preview fails at got-data with code 32. The process
        // is expected to survive the first four failures and be killed after the fifth. The ports
        // are always freed so later tests can play.
        List<Integer> ports = takeAllPorts();
        try {
            for (int i = 0; i < 5; i++) {
                assertFalse(ShadowProcess.wasKilled(Process.myPid()));
                int id = prepare(PASS, 1, surface);
                assertEquals("error " + id + " got-data 32 null", await("error "));
            }
            assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        } finally {
            free(ports);
        }
    }

    @Test
    public void playerDeathStopsPreviewsAndLogsOut() throws Exception {
        int id = prepare(PASS, 1, surface);
        await(id + " got-data");
        // Calling the player callback's death recipient directly mimics its process dying.
        ShadowBinder binder = Shadow.extract(player);
        binder.getDeathRecipients().get(0).binderDied();
        ShadowLooper.idleMainLooper();
        List<Integer> ports = takeAllPorts();
        free(ports);
        // Sixteen free ports are expected, meaning the preview stopped by the death returned its
        // port. The log and the failing SetConnectTime show the logout and the SDK shutdown.
        assertEquals(16, ports.size());
        assertTrue(logged("logoutNow succeed"));
        assertFalse(HCNetSDK.getInstance().NET_DVR_SetConnectTime(20_000));
    }
}

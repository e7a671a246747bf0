/*
 * Drives the module service through its Binder interfaces inside one Robolectric process. It asks
 * the service to init a module and wraps the binder handed back in moduleInitFinish as the camera
 * interface. It then runs one preview through prepare, start and destroy before destroying the
 * module. runFor follows each call, so work the service posted to the main looper gets to run
 * before the next step reads its result.
 */
package ashy.earl;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.os.IBinder;
import android.os.Looper;
import android.view.Surface;

import ashy.earl.unstable.UnstableModuleService;
import ashy.earl.unstable_hk_camera.IHkCamera;
import ashy.earl.unstable_hk_camera.IHkCameraCallback;
import ashy.earl.unstable_module.ICallback;
import ashy.earl.unstable_module.IUnstableModuleService;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * The player's part, for a try from the command line (see README): binds the module service,
 * opens one camera preview, lets it run for a moment and closes it, printing every callback.
 * Inputs: -Dmodule -Dip -Dport -Dchannel -Duser -Dpass; the defaults match stubs/recorder.properties.
 */
public class PlayerExample extends AppTest {

    /**
     * Set by moduleInitFinish and read after runFor(0). It stays null if the module never reports,
     * and then the whole camera part is skipped.
     */
    private IBinder mCameraBinder;

    @Test
    public void run() throws Exception {
        String module = System.getProperty("module", "hk-camera");
        String ip = System.getProperty("ip", "127.0.0.1");
        // parseInt throws NumberFormatException on a non-numeric -Dport or -Dchannel, failing the
        // test before anything is built.
        int port = Integer.parseInt(System.getProperty("port", "8000"));
        int channel = Integer.parseInt(System.getProperty("channel", "1"));
        String user = System.getProperty("user", "admin");
        String pass = System.getProperty("pass", "stub12345");

        // Robolectric builds and creates the service in this process; onBind's binder is then
        // wrapped by asInterface like any client would.
        IBinder binder = Robolectric.buildService(UnstableModuleService.class).create().get()
                .onBind(new Intent());
        IUnstableModuleService service = IUnstableModuleService.Stub.asInterface(binder);
        service.init(new ICallback.Stub() {
            @Override
            public void moduleInitFinish(String name, int result, IBinder callbackBinder, String error) {
                System.out.println("moduleInitFinish " + name + " " + result + " " + error);
                mCameraBinder = callbackBinder;
            }
        });
        // moduleInitFinish is only checked after runFor(0) has idled the main looper.
        service.initModule(module);
        runFor(0);
        if (mCameraBinder != null) {
            IHkCamera camera = IHkCamera.Stub.asInterface(mCameraBinder);
            camera.setupCallback(new IHkCameraCallback.Stub() {
                @Override
                public void onPreviewStageChnage(int previewId, String stage) {
                    System.out.println("stage " + previewId + " " + stage);
                }

                @Override
                public void onError(int previewId, String stage, int errorCode, String errorMsg) {
                    System.out.println("error " + previewId + " " + stage + " " + errorCode + " " + errorMsg);
                }
            });
            // The Surface outlives the preview: it is released only after destoryPreview and one
            // more drain of the loop.
            Surface surface = new Surface(new SurfaceTexture(0));
            // The returned id is the handle passed to startPreview and destoryPreview.
            int id = camera.preparePreview(ip, port, channel, user, pass, surface);
            System.out.println("preparePreview " + id);
            camera.startPreview(id);
            // Idles the main looper every 20 ms for about a second, so stage and error callbacks
            // have time to be printed.
            runFor(1000);
            camera.destoryPreview(id);
            runFor(0);
            surface.release();
        }
        // Runs even when init failed and no camera binder came back.
        service.destoryModule(module);
        runFor(0);
    }

    /** Runs the main loop, and lets the stream threads work for the given time. */
    private static void runFor(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        // do-while runs at least once, so runFor(0) still idles, sleeps 20 ms and idles again; the
        // last idle runs work posted during the final sleep.
        do {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        } while (System.currentTimeMillis() < end);
        shadowOf(Looper.getMainLooper()).idle();
    }
}

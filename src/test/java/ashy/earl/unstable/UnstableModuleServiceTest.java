/*
 * Binds UnstableModuleService through its AIDL stub, registers an ICallback, and checks what
 * initModule reports. An unknown name gives -1, no binder and "module not exist!". "hk-camera"
 * gives 1 with an IHkCamera binder. The reports arrive only once the main looper idles, in the
 * order the modules were asked for. Destroying the module must also shut the device SDK down.
 */
package ashy.earl.unstable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.os.IBinder;

import ashy.earl.AppTest;
import ashy.earl.unstable_hk_camera.IHkCamera;
import ashy.earl.unstable_module.ICallback;
import ashy.earl.unstable_module.IUnstableModuleService;

import com.hikvision.netsdk.HCNetSDK;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

public class UnstableModuleServiceTest extends AppTest {
    @Test
    public void initsKnownAndRejectsUnknownModulesThenDestroys() throws Exception {
        List<String> finished = new ArrayList<>();
        IUnstableModuleService service = IUnstableModuleService.Stub.asInterface(
                Robolectric.buildService(UnstableModuleService.class).create().get().onBind(new Intent()));
        service.init(new ICallback.Stub() {
            @Override
            public void moduleInitFinish(String name, int result, IBinder binder, String error) {
                finished.add(name + " " + result + " " + (binder instanceof IHkCamera) + " " + error);
            }
        });
        service.initModule("nothing");
        service.initModule("hk-camera");
        ShadowLooper.idleMainLooper();
        assertEquals(Arrays.asList("nothing -1 false module not exist!", "hk-camera 1 true null"), finished);

        service.destoryModule("hk-camera");
        ShadowLooper.idleMainLooper();
        // The HCNetSDK stub fails every call once it has been cleaned up, so a false result here
        // shows that destoryModule de-initialised the SDK.
        assertFalse(HCNetSDK.getInstance().NET_DVR_SetConnectTime(20_000));
    }
}

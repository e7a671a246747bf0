/*
 * Checks that the manifest makes HkCameraApp the application and that UnstableApp then holds a
 * module host named hk-camera.
 */
package ashy.earl.unstable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import ashy.earl.AppTest;
import ashy.earl.unstable_hk_camera.HkCameraApp;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class StartTest extends AppTest {
    @Test
    public void manifestCreatesAppAndRegistersHost() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof HkCameraApp);
        assertEquals("hk-camera", UnstableApp.get(null).getModuleHost("hk-camera").name);
    }
}

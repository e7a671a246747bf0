package ashy.earl;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import ashy.earl.unstable.UnstableApp;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Robolectric creates HkCameraApp from the manifest before every test, and UnstableApp takes one
 * init per process: each test finishes the main loop's work and lets the next test's application
 * start afresh.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    @After
    public void resetApp() throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        Field self = UnstableApp.class.getDeclaredField("sSelf");
        self.setAccessible(true);
        self.set(null, null);
    }
}

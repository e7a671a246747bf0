/*
 * Base for the Robolectric tests. After each test it drains the main looper's timed tasks and
 * clears UnstableApp's static instance through reflection. fileLogWith polls the application's log
 * file until it holds some text.
 */
package ashy.earl;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import ashy.earl.common.app.App;
import ashy.earl.unstable.UnstableApp;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * Robolectric creates HkCameraApp from the manifest before every test, and UnstableApp takes one
 * init per process: each test finishes the main loop's work and lets the next test's application
 * start afresh.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    /**
     * Waits up to 5 s for files/earl.log to hold the given text, then returns the whole file.
     */
    protected static String fileLogWith(String text) throws Exception {
        File file = new File(App.getAppContext().getFilesDir(), "earl.log");
        String log = "";
        // The loop sleeps before its first read, so even a file that already holds the text costs
        // 10 ms. After 5 s it returns whatever it last read, which may lack the text, and leaves
        // the assertion to the caller.
        for (long end = System.currentTimeMillis() + 5000;
                !log.contains(text) && System.currentTimeMillis() < end; ) {
            Thread.sleep(10);
            // A missing file reads as "", so the loop keeps waiting instead of failing.
            log = file.exists() ? new String(Files.readAllBytes(file.toPath())) : "";
        }
        return log;
    }

    @After
    public void resetApp() throws Exception {
        // Robolectric drops the main looper's messages and winds its clock back between tests,
        // while the main MessageLoop lives on: let the loop run out of timed work first.
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        // runToEndOfTasks may post more timed work, so up to 20 rounds run until the shadow
        // reports Duration.ZERO, meaning nothing is scheduled.
        for (int i = 0; i < 20 && !main.getNextScheduledTaskTime().equals(Duration.ZERO); i++) {
            main.runToEndOfTasks();
        }
        // idle then runs whatever is due now, once the timed work is out.
        main.idle();
        Field self = UnstableApp.class.getDeclaredField("sSelf");
        self.setAccessible(true);
        // With the static field null again, the next test's application builds a fresh UnstableApp
        // instead of finding this one.
        self.set(null, null);
    }
}

/*
 * Checks that L, set up with an AndLog of AndroidLog and FileLog, sends each message both to the
 * Android log, which ShadowLog captures, and to the text returned by fileLogWith. The checks cover
 * message formatting, stack-trace appending and the line prefix.
 */
package ashy.earl.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.util.Log;

import ashy.earl.AppTest;

import java.util.List;
import java.util.regex.Pattern;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

public class LTest extends AppTest {
    @Test
    public void writesAndroidLogAndFileLine() throws Exception {
        L.setupLogger(new L.AndLog(new L.AndroidLog(), new L.FileLog()));
        // The arguments fill the message as a format string, and the throwable's stack trace
        // follows on a new line.
        L.e("LTest", new IllegalStateException("boom"), "n=%d", 5);
        // With no arguments the message is not formatted, so the literal "100%" neither breaks nor
        // changes it.
        L.d("LTest", "100% done");

        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("LTest");
        assertEquals(2, logs.size());
        assertEquals(Log.ERROR, logs.get(0).type);
        assertTrue(logs.get(0).msg.startsWith("n=5\njava.lang.IllegalStateException: boom"));
        assertEquals("100% done", logs.get(1).msg);

        String text = fileLogWith("D/LTest: 100% done");
        // Each file line starts with a date, a time to the millisecond, a number, a dash and the
        // logging thread's id, then the level letter and tag.
        String line = "\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d\\.\\d{3} \\d+-" + Thread.currentThread().getId();
        // Passing text as the assertion message shows the whole file content when the pattern does
        // not match.
        assertTrue(text, Pattern.compile(line + " E/LTest: n=5\njava.lang.IllegalStateException: boom\n\tat ")
                .matcher(text).find());
        assertTrue(text, Pattern.compile(line + " D/LTest: 100% done\n").matcher(text).find());
    }
}

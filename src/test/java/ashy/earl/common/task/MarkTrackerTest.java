/*
 * Checks how MarkTracker reports its marks through a custom L.Logger that keeps only tags starting
 * with "t" and records each line as level, tag and message. A main tracker and a sub tracker each
 * add marks. The sub tracker can be attached only once it has finished, and its lines are printed
 * after the parent's with a deeper prefix. Sleeps create gaps that can be measured, and a second
 * finish and a late mark check what happens after the tracker has finished.
 */
package ashy.earl.common.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import android.os.SystemClock;

import ashy.earl.AppTest;
import ashy.earl.common.util.L;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

public class MarkTrackerTest extends AppTest {
    private final List<String> mLogs = Collections.synchronizedList(new ArrayList<>());

    @Test
    public void finishedSubTrackersLogAfterTheMarkThatFollowsTheirFinish() {
        L.setupLogger(new L.Logger() {
            @Override
            public boolean loggable(String tag, int level) {
                return tag.startsWith("t");
            }

            @Override
            public void log(int level, String tag, String msg, Throwable e) {
                mLogs.add(level + " " + tag + " " + msg);
            }
        });
        MarkTracker tracker = new MarkTracker("tmain");
        MarkTracker sub = new MarkTracker("tsub");
        tracker.addMark("begin");
        sub.addMark("step");
        // The sub tracker has not finished yet, so attaching it throws IllegalStateException; it
        // is attached after sub.finish.
        assertThrows(IllegalStateException.class, () -> tracker.addSubMarkTracker(sub));
        SystemClock.sleep(5);
        sub.finish("sub-done");
        tracker.addSubMarkTracker(sub);
        SystemClock.sleep(5);
        tracker.addMark("end");
        tracker.finish("done");
        SystemClock.sleep(5);
        // A finish on a finished tracker logs "already finished!" at level 5, and the late mark
        // never shows in the output.
        tracker.finish("again");
        tracker.addMark("late");
        tracker.logTracker(">");
        // Mark lines carry the thread id left-justified in four columns inside brackets; this
        // builds the same text.
        String tid = String.format("[%-4d]", Thread.currentThread().getId());
        // The total is the span from the first mark to the last. main spans 10 ms, from begin at
        // +0 to end after two 5 ms sleeps. sub has a single mark, so it shows 0 ms even though 5
        // ms pass before it finishes.
        assertEquals(Arrays.asList("5 tmain already finished!", "4 tmain >(10   ms) done",
                "3 tmain >(+0   ) " + tid + " begin", "3 tmain >(+10  ) " + tid + " end",
                "4 tsub >...(0    ms) sub-done", "3 tsub >...(+0   ) " + tid + " step"), mLogs);
    }
}

/*
 * Tests Job's lifecycle rules: a job starts once, cancelAllTrackedTask is refused from another
 * thread, and a job finished with an error refuses a second finish. It also checks the exact marks
 * MarkTracker logs. The second test checks that cancelAllTrackedTask reaches every task when one
 * task untracks itself from a worker thread during the cancel.
 */
package ashy.earl.common.task;

import static java.util.concurrent.TimeUnit.SECONDS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;

import ashy.earl.AppTest;
import ashy.earl.common.app.App;
import ashy.earl.common.util.L;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

public class JobTest extends AppTest {
    private final List<String> mLogs = Collections.synchronizedList(new ArrayList<>());
    /**
     * Counts onStart calls; the second start throws before reaching onStart, so the count stays at
     * 1.
     */
    private int mStarts;

    private final Job mJob = new Job("tjob") {
        @Override
        protected void onStart() {
            mStarts++;
        }
    };

    @Test
    public void jobStartsOnceCancelsTrackedTasksAndLogsItsMarks() throws Exception {
        // Records "level message" for the "tjob" tag only, so marks from other tags stay out of
        // the compared list.
        L.setupLogger(new L.Logger() {
            @Override
            public boolean loggable(String tag, int level) {
                return "tjob".equals(tag);
            }

            @Override
            public void log(int level, String tag, String msg, Throwable e) {
                mLogs.add(level + " " + msg);
            }
        });
        MarkTracker.enableLog(true);
        mJob.start();
        // The second start throws IllegalAccessError, an Error rather than an Exception.
        assertThrows(IllegalAccessError.class, mJob::start);
        List<String> ran = new ArrayList<>();
        // The posted task has not run yet: the looper is idled only after cancelAllTrackedTask, so
        // ran stays empty.
        mJob.trackTask(1, ClosureKt.execute(App.getMainLoop(), () -> ran.add("tracked")));
        FutureTask<Void> other = new FutureTask<>(() -> {
            // Called from a new thread this throws IllegalAccessError, which FutureTask hands back
            // wrapped in ExecutionException.
            mJob.cancelAllTrackedTask();
            return null;
        });
        new Thread(other).start();
        ExecutionException e = assertThrows(ExecutionException.class, () -> other.get(5, SECONDS));
        assertTrue(e.getCause() instanceof IllegalAccessError);

        // Robolectric's SystemClock.sleep advances the clock by 5 ms, which shows up as "5    ms"
        // and "+5   " in the marks.
        SystemClock.sleep(5);
        mJob.cancelAllTrackedTask();
        mJob.finishWithError("failed");
        ShadowLooper.idleMainLooper();
        assertEquals(1, mStarts);
        assertTrue(ran.isEmpty());
        assertEquals(Job.STATE_FINISH_WITH_ERROR, mJob.getState());
        // A job already finished with an error refuses finishWithOk with a RuntimeException that
        // carries a cause.
        assertNotNull(assertThrows(RuntimeException.class, () -> mJob.finishWithOk("ok")).getCause());
        // The thread id is left-justified in four columns, so id 1 prints as "[1   ]".
        String tid = String.format("[%-4d]", Thread.currentThread().getId());
        // The first entry holds the total, 5 ms, and the failure message. Each mark follows with
        // its gap since the previous one: job-create at +0, the cancel after the 5 ms sleep at +5,
        // and the failure at +0.
        assertEquals(Arrays.asList("6 (5    ms) failed", "5 (+0   ) " + tid + " job-create",
                "5 (+5   ) " + tid + " cancel-all-tracked-tasks", "5 (+0   ) " + tid + " failed"), mLogs);
    }

    @Test
    public void taskUntrackedFromAnotherThreadDuringCancelAllSkipsNoTask() {
        List<Task> tasks = new ArrayList<>();
        for (int id = 1; id <= 3; id++) {
            int self = id;
            tasks.add(new Task() {
                @Override
                public void run() {
                }

                @Override
                protected void onCancel() {
                    // the first task completes on a worker thread and untracks itself meanwhile
                    if (self == 1) {
                        // Task 1's untrack runs on another thread while cancelAllTrackedTask is
                        // inside its onCancel; join waits up to 200 ms so the untrack lands before
                        // the cancel moves on.
                        Thread worker = new Thread(() -> mJob.untrackTask(self));
                        worker.start();
                        try {
                            worker.join(200);
                        } catch (InterruptedException ignored) {
                        }
                    }
                }
            });
            // Tasks are tracked under ids 1 to 3 before start, and the job is started and
            // cancelled on this same thread.
            mJob.trackTask(id, tasks.get(id - 1));
        }
        mJob.start();
        mJob.cancelAllTrackedTask();
        for (Task task : tasks) {
            // All three must be cancelled: task 1 leaving the tracked set mid-cancel must not make
            // task 2 or 3 be skipped.
            assertTrue(task.isCanceled());
        }
    }
}

/*
 * Checks the order of Task's cancel hooks using a task that records each call. onCancel runs
 * before the canceled flag is set, and onCancelLocked runs after it is set while the task's own
 * monitor is held. A second cancel calls only onCancel, which then sees the flag already set.
 */
package ashy.earl.common.task;

import static org.junit.Assert.assertEquals;

import ashy.earl.AppTest;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class TaskTest extends AppTest {
    @Test
    public void cancelCallsOnCancelBeforeTheFlagAndOnCancelLockedOnceUnderLock() {
        List<String> calls = new ArrayList<>();
        Task task = new Task() {
            @Override
            public void run() {
            }

            @Override
            protected void onCancel() {
                calls.add("onCancel:" + isCanceled());
            }

            @Override
            protected void onCancelLocked() {
                calls.add("locked:" + isCanceled() + "," + Thread.holdsLock(this));
            }
        };
        task.cancel();
        task.cancel();
        assertEquals(Arrays.asList("onCancel:false", "locked:true,true", "onCancel:true"), calls);
    }
}

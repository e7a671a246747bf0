/*
 * Runs a unit of work through a one-way state machine: created, started once by start, then
 * finished exactly once as ok, error or cancel. start, the finish methods and the cancel methods
 * must run on the thread that built the job, while tracking and untracking tasks is synchronized
 * and may come from any thread. Each finish records a mark in the job's MarkTracker, finishes it
 * and may log the timeline. Subclasses do their work in onStart and register the tasks they launch
 * so those tasks can be canceled together.
 */
package ashy.earl.common.task;

import android.util.Log;
import android.util.SparseArray;

/**
 * A Job consists of many {@link Task}.
 */
public abstract class Job {
    public final static int STATE_CREATED = 1;
    public final static int STATE_STARTED = 2;
    public final static int STATE_FINISH_WITH_OK = 3;
    public final static int STATE_FINISH_WITH_ERROR = 4;
    public final static int STATE_FINISH_WITH_CANCEL = 5;
    /**
     * Thread that ran the constructor; every creator-thread check compares against it.
     */
    private final Thread mCreateThread;
    private final String mTrackName;
    protected MarkTracker mTracker;
    /**
     * Created at finish time only to capture that call's stack trace, which becomes the cause when
     * a finished job is used again.
     */
    private RuntimeException mFinishTrack;
    /**
     * Keyed by caller-chosen ids; putting an id again replaces the earlier task without canceling
     * it.
     */
    private SparseArray<Task> mTrackedTasks = new SparseArray<>();
    private int mState = STATE_CREATED;

    public Job(String trackName) {
        this.mTrackName = trackName;
        mTracker = new MarkTracker(trackName);
        mTracker.addMark("job-create");
        mCreateThread = Thread.currentThread();
    }

    public MarkTracker getTracker() {
        return mTracker;
    }

    /**
     * Throws IllegalAccessError, an Error rather than an Exception, so catch (Exception) blocks
     * won't catch it.
     */
    private void throwIfNotCreaterThread() {
        if (Thread.currentThread() != mCreateThread) {
            throw new IllegalAccessError(
                    "This method must access in creater thread[" + mCreateThread + "], " +
                            "current is: " + Thread.currentThread());
        }
    }

    private void throwIfFinished() {
        if (mState == STATE_FINISH_WITH_CANCEL || mState == STATE_FINISH_WITH_ERROR ||
                mState == STATE_FINISH_WITH_OK) {
            if (mFinishTrack != null) {
                throw new RuntimeException("Job already finished!", mFinishTrack);
            } else {
                throw new IllegalAccessError("Job already finished!");
            }
        }
    }

    protected abstract void onStart();

    /**
     * Null or already canceled tasks are dropped before the finished check, so they never throw
     * even after the job ends. No thread check is made here.
     */
    protected synchronized void trackTask(int taskId, Task task) {
        if (task == null || task.isCanceled()) {
            return;
        }
        throwIfFinished();
        mTrackedTasks.put(taskId, task);
    }

    /**
     * No state or thread check, so tasks may untrack after the job has finished; an unknown id is
     * a no-op.
     */
    protected synchronized void untrackTask(int taskId) {
        Log.d("JobTrace", "untrackTask() called with: taskId = [" + taskId + "]");
        mTrackedTasks.delete(taskId);
    }

    /**
     * Only cancels a task still tracked under key; an unknown key does nothing.
     */
    protected synchronized void cancelTask(int key) {
        throwIfNotCreaterThread();
        Task task = mTrackedTasks.get(key);
        if (task != null) {
            task.cancel();
            mTrackedTasks.delete(key);
        }
    }

    /**
     * The finish methods don't require STARTED, so a job finished before start makes start a
     * silent no-op; a second start on a live job throws.
     */
    public final void start() {
        throwIfNotCreaterThread();
        if (isFinished()) {
            return;
        }
        if (mState != STATE_CREATED) {
            throw new IllegalAccessError("already started! - " + mState);
        }
        // State is set before onStart so onStart itself may finish the job.
        mState = STATE_STARTED;
        onStart();
    }

    protected void finishWithOk(String markId) {
        finishWithOk(markId, "");
    }

    /**
     * throwIfFinished runs before anything changes, so the first finish's state and trace are
     * kept. The mark is added before the tracker finishes because the tracker drops marks added
     * after finish; markId also becomes the tracker's title.
     */
    protected void finishWithOk(String markId, String prefix) {
        throwIfNotCreaterThread();
        throwIfFinished();
        mFinishTrack = new RuntimeException();
        mState = STATE_FINISH_WITH_OK;
        mTracker.addMark(markId);
        mTracker.finish(markId);
        if (MarkTracker.shouldLog()) {
            mTracker.logTracker(prefix);
        }
    }

    protected void finishWithError(String markId) {
        finishWithError(markId, "");
    }

    /**
     * Unlike finishWithOk, logs through the error path; cancel below does the same.
     */
    protected void finishWithError(String markId, String prefix) {
        throwIfNotCreaterThread();
        throwIfFinished();
        mFinishTrack = new RuntimeException();
        mState = STATE_FINISH_WITH_ERROR;
        mTracker.addMark(markId);
        mTracker.finish(markId);
        if (MarkTracker.shouldLog()) {
            mTracker.logTracker(prefix, true);
        }
    }

    protected void finishWithCancel(String markId) {
        finishWithCancel(markId, "");
    }

    protected void finishWithCancel(String markId, String prefix) {
        throwIfNotCreaterThread();
        throwIfFinished();
        mFinishTrack = new RuntimeException();
        mState = STATE_FINISH_WITH_CANCEL;
        mTracker.addMark(markId);
        mTracker.finish(markId);
        if (MarkTracker.shouldLog()) {
            mTracker.logTracker(prefix, true);
        }
    }

    protected void addMark(String markId) {
        mTracker.addMark(markId);
    }

    protected void addSubMarkTracker(MarkTracker subTracker) {
        mTracker.addSubMarkTracker(subTracker);
    }

    /**
     * @return state of this job.
     * @see #STATE_CREATED
     * @see #STATE_STARTED
     * @see #STATE_FINISH_WITH_CANCEL
     * @see #STATE_FINISH_WITH_ERROR
     * @see #STATE_FINISH_WITH_OK
     */
    public int getState() {
        return mState;
    }

    public boolean isFinished() {
        return mState == STATE_FINISH_WITH_CANCEL || mState == STATE_FINISH_WITH_ERROR
                || mState == STATE_FINISH_WITH_OK;
    }

    /**
     * The mark is recorded even when no tasks are tracked. Each task is canceled, then all
     * tracking is cleared. Synchronized like untrackTask, so a task that untracks itself from
     * another thread waits until the loop is done.
     */
    protected synchronized void cancelAllTrackedTask() {
        throwIfNotCreaterThread();
        // Throws once the job has finished, so call this before any finish method.
        throwIfFinished();

        mTracker.addMark("cancel-all-tracked-tasks");
        if (mTrackedTasks.size() == 0) {
            return;
        }

        for (int i = 0, count = mTrackedTasks.size(); i < count; ++i) {
            Task task = mTrackedTasks.valueAt(i);
            if (task != null) {
                task.cancel();
            }
        }
        mTrackedTasks.clear();
    }
}

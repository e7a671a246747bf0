/*
 * Coordinates cancellation with MessageLoop through a LoopItem link: the loop records its item via
 * putInQueue, and cancel clears that link under the task's lock and asks item.loop to remove it.
 */
package ashy.earl.common.task;

/**
 * A unit of work that runs on a {@link MessageLoop}. A canceled task is never run, and cancel
 * takes it out of the loop it waits in.
 */
public abstract class Task {
    /**
     * Volatile so isCanceled can read it without the lock that cancel and putInQueue hold.
     */
    private volatile boolean mCanceled;
    /**
     * The item that holds this task in a loop's queue, or null while the task is not queued.
     */
    private MessageLoop.LoopItem mItem;

    public Task() {
    }

    public abstract void run();

    public boolean isCanceled() {
        return mCanceled;
    }

    /**
     * onCancel runs on every call, before the flag is set. Only the first call then runs
     * onCancelLocked under this task's lock and removes the task from its loop; the removal runs
     * outside the lock, since the loop calls putInQueue while holding its own lock.
     */
    public void cancel() {
        onCancel();
        MessageLoop.LoopItem item;
        synchronized (this) {
            if (mCanceled) {
                return;
            }
            mCanceled = true;
            onCancelLocked();
            // Reading and clearing mItem under the same lock as the flag means a racing putInQueue
            // either sees the flag and refuses, or stores its item before this read.
            item = mItem;
            mItem = null;
        }
        // Null when the task was never queued or the loop already took it out to run it; then
        // nothing is removed.
        if (item != null) {
            item.loop.removeItem(item);
        }
    }

    /**
     * Called on each cancel, while {@link #isCanceled()} still gives the state before the call.
     */
    protected void onCancel() {
    }

    /**
     * Called once, by the first cancel, under this task's lock and with the canceled flag set.
     */
    protected void onCancelLocked() {
    }

    /**
     * Remembers the loop item that queues this task; null when the loop takes the task out to run
     * it. Returns false once the task is canceled, so it is neither queued nor run.
     */
    synchronized boolean putInQueue(MessageLoop.LoopItem item) {
        if (mCanceled) {
            return false;
        }
        mItem = item;
        return true;
    }
}

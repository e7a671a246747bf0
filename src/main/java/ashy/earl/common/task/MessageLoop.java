/*
 * Runs Task objects on threads driven by a MessagePump. Callers add immediate tasks to a
 * first-in-first-out list, or timed tasks to a list sorted by run time, and the pump calls doWork
 * on its thread to take and run one item at a time. Both lists are doubly linked chains of pooled
 * LoopItem nodes that end at the shared NOTHING sentinel. Every list change happens under the
 * loop's own monitor, which the pumps also lock when they wait or are woken. doInit binds a loop
 * to each pump thread before any task runs. quit stops at once, while quitAfterNowTasks queues a
 * final task that quits after the tasks already queued.
 */
package ashy.earl.common.task;

import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MessageLoop extends MessagePump.Delegate {

    private static final String TAG = "MessageLoop";
    /**
     * Marks immediate items; removeItem uses runAt alone to decide which list an item is linked
     * into.
     */
    private static final long RUN_AT_NOW = -1L;
    /**
     * Once debugTask sets this, every list change logs the whole queue at verbose level; nothing
     * shown sets it back to false.
     */
    private static boolean sDebugTask = false;

    /**
     * Holds the loop that doInit bound to this thread; current() checks it before falling back to
     * the thread's Looper.
     */
    private static final ThreadLocal<MessageLoop> sThreadLocal = new ThreadLocal<MessageLoop>();
    /**
     * Caches one loop per Looper so repeated fromLooper calls share one queue; guarded by its own
     * monitor.
     */
    private static final HashMap<Looper, MessageLoop> sLooperLoop = new HashMap<Looper, MessageLoop>();
    /**
     * Maps each loop that ran doInit to an exception that captures the attaching thread's name and
     * stack; dumpAllLoops walks its keys.
     */
    private static final HashMap<MessageLoop, RuntimeException> CREATE_STACK = new HashMap<MessageLoop, RuntimeException>();

    /**
     * Node for one queued task: next and pre link it into one of the two lists, and runAt tells
     * which list (RUN_AT_NOW or an uptime).
     */
    static class LoopItem {

        MessageLoop loop;
        long runAt;
        Task task;

        LoopItem next;
        LoopItem pre;

        /**
         * Pops the free-list head under POOL_LOCK, or allocates when the pool is empty; stale
         * runAt, task and loop values are not cleared, so every caller sets all three.
         */
        static LoopItem obtain() {
            synchronized (POOL_LOCK) {
                if (sPool != null) {
                    LoopItem item = sPool;
                    sPool = item.recycleLink;
                    item.recycleLink = null;
                    sPoolSize--;
                    return item;
                }

                return new LoopItem();
            }
        }

        /**
         * Pushes the node onto the free list unless 50 are already pooled, in which case it is
         * simply dropped; callers reset pre and next to NOTHING first.
         */
        void recycle() {
            synchronized (POOL_LOCK) {
                if (sPoolSize < MAX_POOL_SIZE) {
                    this.recycleLink = sPool;
                    sPool = this;
                    sPoolSize++;
                }
            }
        }

        private final static int MAX_POOL_SIZE = 50;
        private static LoopItem sPool;
        private static int sPoolSize;
        private final static Object POOL_LOCK = new Object();
        /**
         * Free-list link kept apart from next and pre, so pooling never disturbs queue links.
         */
        private LoopItem recycleLink;
    }

    public static void debugTask() {
        sDebugTask = true;
    }

    /**
     * Returns null on a thread that has neither a bound loop nor a Looper.
     */
    public static MessageLoop current() {
        MessageLoop loop = sThreadLocal.get();
        if (loop != null) {
            return loop;
        }
        return fromLooper(Looper.myLooper());
    }

    /**
     * Lookup and creation share one synchronized block, so concurrent callers for the same Looper
     * get one loop; the constructor starts the pump, which runs doInit now on the Looper's thread
     * or posts it there.
     */
    public static MessageLoop fromLooper(Looper looper) {
        if (looper == null) {
            return null;
        }
        synchronized (sLooperLoop) {
            MessageLoop result = sLooperLoop.get(looper);
            if (result != null) {
                return result;
            }
            result = new MessageLoop(new MessagePump.LooperPump(looper));
            sLooperLoop.put(looper, result);
            return result;
        }
    }

    /**
     * The loop of the main Looper, the same one current() gives on the main thread.
     */
    public static MessageLoop prepareMainLoop() {
        return fromLooper(Looper.getMainLooper());
    }

    /**
     * A null or empty name is rejected with a NullPointerException; the new loop gets its own
     * thread.
     */
    public static MessageLoop prepare(String threadName) {
        if (TextUtils.isEmpty(threadName)) {
            throw new NullPointerException("name is null!");
        }
        return new MessageLoop(new MessagePump.SingleThreadPump(threadName));
    }

    /**
     * All threadCount threads share this one queue, and each thread calls doInit.
     */
    public static MessageLoop prepare(String threadName, int threadCount) {
        return new MessageLoop(new MessagePump.MultiThreadPump(threadName, threadCount));
    }

    private final MessagePump mPump;
    /**
     * Head and tail of the immediate list; both are NOTHING exactly when it is empty.
     */
    private LoopItem mTasks = NOTHING;
    private LoopItem mTaskEnd = NOTHING;
    /**
     * Head of the timed list, kept in ascending runAt order; it has no tail pointer.
     */
    private LoopItem mDelayTasks = NOTHING;
    /**
     * Once set, postTask still accepts only this very task, and postTaskAtTime accepts nothing.
     */
    private Task mQuitTask;
    private boolean mQuiting = false;

    /**
     * Sentinel linked to itself, so reading pre or next at either end of a list never yields null.
     */
    private static final LoopItem NOTHING;

    static {
        NOTHING = new LoopItem();
        NOTHING.pre = NOTHING;
        NOTHING.next = NOTHING;
    }

    /**
     * Field initializers have already run before start, so the pump thread may call doInit and
     * doWork before this constructor returns.
     */
    public MessageLoop(MessagePump pump) {
        mPump = pump;
        mPump.start(this);
    }

    @Override
    void doInit(MessagePump pump) {
        // A thread may host only one loop. With MultiThreadPump, each thread's call wraps the
        // previous record as its cause, building a chain with one entry per thread.
        MessageLoop loop = sThreadLocal.get();
        if (loop != null) {
            throw new IllegalStateException("Current thread["
                    + Thread.currentThread() + "has already attached loop[" + loop
                    + ",can 't attach another loop[" + this + "!!!");
        }
        synchronized (CREATE_STACK) {
            RuntimeException exception = CREATE_STACK.get(this);
            if (exception != null) {
                exception = new RuntimeException(Thread.currentThread().getName(), exception);
            } else {
                exception = new RuntimeException(Thread.currentThread().getName());
            }
            CREATE_STACK.put(this, exception);
        }
        // Bound only after the checks pass, so a failed attach leaves the thread unbound.
        sThreadLocal.set(this);
    }

    @Override
    long doWork() {
        long nextWake;
        LoopItem item;
        Task task;

        synchronized (this) {
            // After quit, nothing more runs, even if items remain queued.
            if (mQuiting) {
                return MessagePump.WEAK_UP_TIME_NEVER;
            }
            if (mTasks != NOTHING) {
                item = mTasks;
                mTasks = item.next;
                if (mTasks == NOTHING) {
                    mTaskEnd = NOTHING;
                    nextWake = mDelayTasks == NOTHING ? MessagePump.WEAK_UP_TIME_NEVER
                            : mDelayTasks.runAt;
                } else {
                    nextWake = MessagePump.WEAK_UP_TIME_NOW;
                }
                // When the list just emptied, this writes the sentinel's own pre, which is already
                // NOTHING.
                mTasks.pre = NOTHING;

            } else if (mDelayTasks == NOTHING) {
                return MessagePump.WEAK_UP_TIME_NEVER;
            } else {
                long now = SystemClock.uptimeMillis();
                item = mDelayTasks;
                // Example: head runAt 1200 and now 1000 return 1200 without unlinking, so the pump
                // sleeps until then.
                if (item.runAt > now) {
                    return item.runAt;
                }
                mDelayTasks = item.next;
                mDelayTasks.pre = NOTHING;
                nextWake = mDelayTasks == NOTHING ? MessagePump.WEAK_UP_TIME_NEVER
                        : mDelayTasks.runAt;
            }
            if (sDebugTask) {
                dumpTasksLocked("doWork");
            }
        }
        // The task is read before recycle because another thread may reuse the node as soon as it
        // is pooled.
        task = item.task;
        item.pre = NOTHING;
        item.next = NOTHING;
        item.recycle();

        // Runs only if putInQueue(null) returns true, the same call whose false result postTask
        // logs as cancellation; either way the item has already left the list.
        if (task.putInQueue(null)) {
            task.run();
        }
        // nextWake was computed before the task ran; any posts the task makes request their own
        // wakeups.
        return nextWake;
    }

    /**
     * Calls quitLocked while holding this monitor, the lock the pumps expect; items still queued
     * are never run.
     */
    public synchronized void quit() {
        if (mQuiting) {
            return;
        }
        mQuiting = true;
        mPump.quitLocked();
    }

    /**
     * Creates the quit task only once and posts it outside the lock. postTask admits this exact
     * task while rejecting all later posts, so quit runs after everything queued before it; timed
     * items due later never run.
     */
    public void quitAfterNowTasks() {
        final Task quitTask;
        synchronized (this) {
            if (mQuitTask != null) {
                return;
            }
            mQuitTask = new Task() {

                @Override
                public void run() {
                    MessageLoop.this.quit();
                }
            };
            quitTask = mQuitTask;
        }

        postTask(quitTask);
    }

    /**
     * The node is taken from the pool before locking. On a quitting loop, or if putInQueue(item)
     * returns false, the task is logged and returned unqueued. Otherwise it is appended at the
     * tail and the pump is woken for now. The same task is returned so calls can chain.
     */
    public <T extends Task> T postTask(T task) {
        LoopItem item = LoopItem.obtain();
        item.runAt = RUN_AT_NOW;
        item.task = task;
        item.loop = this;

        synchronized (this) {
            if (mQuiting || mQuitTask != null && mQuitTask != task) {
                RuntimeException e = new RuntimeException(
                        "post task [" + task + " on a dead loop");
                Log.w(TAG, e.getMessage(), e);
                return task;
            }

            if (!task.putInQueue(item)) {
                Log.w(TAG, "post task [" + task + "] already canceled!!!");
                item.recycle();
                return task;
            }

            if (mTasks == NOTHING) {
                item.pre = item.next = NOTHING;

                mTasks = item;
                mTaskEnd = item;
            } else {
                // A non-empty list must have a tail, so reaching NOTHING here means the links are
                // inconsistent.
                if (mTaskEnd == NOTHING) {
                    throw new IllegalStateException("Something wrong!");
                }
                item.next = NOTHING;
                item.pre = mTaskEnd;

                mTaskEnd.next = item;
                mTaskEnd = item;
            }
            if (sDebugTask) {
                dumpTasksLocked("postTask");
            }
            long now = SystemClock.uptimeMillis();
            // Always asks for now; the pumps ignore the request when an equal or earlier wake is
            // already pending.
            mPump.wakeupLocked(MessagePump.WEAK_UP_TIME_NOW, now);
        }
        return task;
    }

    /**
     * The delay is relative to uptime: now 1000 and delay 250 give runAt 1250. A negative delay
     * gives a past time, which doWork treats as due.
     */
    public <T extends Task> T postTaskDelayed(T task, long delay) {
        long now = SystemClock.uptimeMillis();
        return postTaskAtTime(task, now + delay, now);
    }

    public <T extends Task> T postTaskAtTime(T task, long time) {
        return postTaskAtTime(task, time, SystemClock.uptimeMillis());
    }

    /**
     * Walks from the head while time >= current.runAt, so a new item goes after existing ones with
     * an equal time and same-time posts keep their order. Example: for the list 100,200,200,300,
     * posting 200 stops at 300 and inserts before it.
     */
    private <T extends Task> T postTaskAtTime(T task, long time, long now) {

        LoopItem item = LoopItem.obtain();
        item.runAt = time;
        item.task = task;
        item.loop = this;

        synchronized (this) {
            // Unlike postTask, the quit task is not exempt here, so any timed post after
            // quitAfterNowTasks is refused.
            if (mQuiting || mQuitTask != null) {
                RuntimeException e = new RuntimeException(
                        "post task [" + task + " on a dead loop");
                Log.w(TAG, e.getMessage(), e);
                return task;
            }

            if (!task.putInQueue(item)) {
                Log.w(TAG, "post task [" + task + "] already canceled!!!");
                item.recycle();
                return task;
            }

            if (mDelayTasks != NOTHING) {
                LoopItem current = mDelayTasks;
                while (time >= current.runAt) {
                    LoopItem next = current.next;
                    // Reached the tail: the item is appended there, and current is set to null so
                    // the insert-before step is skipped.
                    if (next == NOTHING) {
                        current.next = item;

                        item.pre = current;
                        item.next = NOTHING;
                        current = null;
                        break;
                    }
                    current = next;
                }

                // insert pre
                if (current != null) {
                    // The walk stopped at the head, so the new time is earlier than all others and
                    // the item becomes the head.
                    if (mDelayTasks == current) {
                        mDelayTasks = item;
                        item.pre = NOTHING;
                        item.next = current;
                        current.pre = item;
                    } else {
                        item.next = current;
                        item.pre = current.pre;
                        current.pre.next = item;
                        current.pre = item;
                    }
                }

            } else {
                mDelayTasks = item;
                item.pre = NOTHING;
                item.next = NOTHING;
            }
            if (sDebugTask) {
                dumpTasksLocked("postTaskAtTime");
            }
            // Requests the head's time, which may be earlier than this item's; the pump keeps
            // whichever pending wake is earliest.
            if (mTasks != NOTHING) {
                mPump.wakeupLocked(MessagePump.WEAK_UP_TIME_NOW, now);
            } else {
                mPump.wakeupLocked(mDelayTasks.runAt, now);
            }
        }

        return task;
    }

    /**
     * Keys are copied under the CREATE_STACK lock, and each loop is dumped after it is released,
     * so loop monitors are never taken inside it.
     */
    public static void dumpAllLoops(StringBuilder sb) {
        List<MessageLoop> list = null;
        synchronized (CREATE_STACK) {
            list = new ArrayList<MessageLoop>(CREATE_STACK.keySet());
        }
        for (MessageLoop loop : list) {
            loop.dumpTasks(sb);
            sb.append('\n');
        }
    }

    /**
     * Lists immediate tasks, then timed ones with milliseconds until due (negative when overdue).
     * Each list stops once the builder passes 102400 chars.
     */
    public void dumpTasks(StringBuilder sb) {
        synchronized (this) {
            sb.append("dumpTasks for ").append(mPump).append("-------\n");
            LoopItem item = mTasks;
            while (item != NOTHING) {
                sb.append("  ").append(item.task.toString()).append('\n');
                item = item.next;
                if (sb.length() > 100 * 1024) {
                    sb.append("\nToo many task, result too big!!!\n");
                    break;
                }
            }
            item = mDelayTasks;
            long now = SystemClock.uptimeMillis();
            while (item != NOTHING) {
                sb.append("  [").append(item.runAt - now).append("ms] ")
                        .append(item.task.toString()).append('\n');
                item = item.next;
                if (sb.length() > 100 * 1024) {
                    sb.append("\nToo many task, result too big!!!\n");
                    break;
                }
            }

            // Re-issues the wake request for the current head, using the same rule as
            // postTaskAtTime, before appending the pump's state.
            if (mTasks != NOTHING) {
                mPump.wakeupLocked(MessagePump.WEAK_UP_TIME_NOW, now);
            } else if (mDelayTasks != NOTHING) {
                mPump.wakeupLocked(mDelayTasks.runAt, now);
            }
            mPump.dump(sb);
        }
    }

    /**
     * Caller must hold this monitor; unlike dumpTasks, it has no size cap.
     */
    private void dumpTasksLocked(String tag) {
        Log.v(TAG, "dumpTasks for " + mPump + "-" + tag + "---------------");
        LoopItem item = mTasks;
        while (item != NOTHING) {
            Log.v(TAG, "  " + item.task.toString());
            item = item.next;
        }
        item = mDelayTasks;
        long now = SystemClock.uptimeMillis();
        while (item != NOTHING) {
            Log.v(TAG, "  [" + (item.runAt - now) + "ms] " + item.task.toString());
            item = item.next;
        }
    }

    /*
     * Unlinks the item from its queue and recycles it.
     */
    void removeItem(LoopItem item) {
        if (item == null) {
            return;
        }
        synchronized (this) {
            // Unlinked on both sides and heading neither list: already taken out.
            if (item.pre == NOTHING && item.next == NOTHING && item != mTasks && item != mDelayTasks) {
                return;
            }
            if (item.runAt == RUN_AT_NOW) {
                if (item == mTasks) {
                    mTasks = item.next;
                }
                if (item == mTaskEnd) {
                    mTaskEnd = item.pre;
                }
                if (item.pre != NOTHING) {
                    item.pre.next = item.next;
                }
                if (item.next != NOTHING) {
                    item.next.pre = item.pre;
                }
            } else {
                // The timed list has no tail pointer, so only its head can need updating.
                if (item == mDelayTasks) {
                    mDelayTasks = item.next;
                }
                if (item.pre != NOTHING) {
                    item.pre.next = item.next;
                }
                if (item.next != NOTHING) {
                    item.next.pre = item.pre;
                }
            }
            if (sDebugTask) {
                dumpTasksLocked("removeItem");
            }
        }
        // Done outside the lock, as in doWork; the node must not be touched after recycle.
        item.pre = NOTHING;
        item.next = NOTHING;
        item.recycle();
    }

}

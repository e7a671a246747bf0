/*
 * Drives a MessagePump.Delegate such as MessageLoop. A pump owns dedicated threads, or uses an
 * existing Android Looper. It calls doInit once per thread, then calls doWork repeatedly, sleeping
 * until the time doWork returns or an earlier time that wakeupLocked supplies. The delegate's
 * monitor is the shared lock: callers hold it for quitLocked and wakeupLocked, and thread pumps
 * wait on it, so notifyAll there wakes sleeping threads. Times are SystemClock.uptimeMillis
 * values, and two negative constants stand for now and never.
 */
package ashy.earl.common.task;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.util.Log;
import android.util.StringBuilderPrinter;

import java.util.concurrent.atomic.AtomicInteger;

public abstract class MessagePump {
    
    /**
     * Both are negative so they cannot collide with uptime values; the pumps reject any other
     * negative time from doWork with IllegalStateException.
     */
    protected static final long WEAK_UP_TIME_NOW = -2L;
    protected static final long WEAK_UP_TIME_NEVER = -1L;

    abstract static class Delegate {
        /**
         * called once in the pump thread, before any task run
         */
        abstract void doInit(MessagePump pump);

        /**
         * called in this loop thread, with no lock
         * <p>
         * 
         * @return time to the next work, {@link #WEAK_UP_TIME_NEVER} means
         *         never, {@link #WEAK_UP_TIME_NOW} means now.
         */
        abstract long doWork();

    }
    
    /**
     * Set by start before any pump thread starts or doInit is posted, so run and handleMessage
     * always see it.
     */
    protected Delegate mDelegate;

    void start(Delegate delegate) {
        mDelegate = delegate;
    }

    /**
     * Must be called while holding the delegate's monitor; the thread pumps call notifyAll on it,
     * which requires that monitor.
     */
    abstract void quitLocked();

    /**
     * delay is an absolute uptime or one of the two constants; now is the caller's current uptime.
     */
    abstract void wakeupLocked(long delay, long now);

    public void dump(StringBuilder sb) {
    }

    /**
     * A Simple MessagePump based on one thread
     */
    static class SingleThreadPump extends MessagePump implements Runnable {

        private final static String TAG = "SingleThreadPump";

        /**
         * Created in the constructor but started only in start, after mDelegate is set.
         */
        private final Thread mThread;
        private boolean mQuiting;
        /**
         * Earliest wake requested since the last doWork began; Long.MAX_VALUE means none is
         * pending. Read and written only under the delegate's monitor.
         */
        private long mWeakupTime = Long.MAX_VALUE;

        public SingleThreadPump(String name) {
            mThread = new Thread(this, name);
        }

        @Override
        void start(Delegate loop) {
            super.start(loop);
            mThread.start();
        }

        /**
         * Each pass clears the pending wake, calls doWork without the lock, then waits. Example:
         * doWork returns 5000 at now 4000, so the thread waits 1000. If a post then sets
         * mWeakupTime to 4200 and notifies, the loop recomputes: 5000 is not below 4200, so it
         * waits until 4200.
         */
        @Override
        public void run() {
            final Delegate delegate = mDelegate;
            delegate.doInit(this);

            delegateLoop: while (true) {
                synchronized (delegate) {
                    if (mQuiting) {
                        break delegateLoop;
                    }
                    // Cleared before doWork, so wakes requested while doWork runs lower this value
                    // and are weighed against doWork's result.
                    mWeakupTime = Long.MAX_VALUE;
                }

                final long delay = delegate.doWork();

                // Re-evaluated with a fresh now after every notify, timeout or spurious wakeup,
                // and left once the due time has passed.
                loop: while (true) {
                    long now = SystemClock.uptimeMillis();
                    synchronized (delegate) {
                        if (mQuiting) {
                            break delegateLoop;
                        }
                        final long waitTime;
                        if (delay == WEAK_UP_TIME_NOW) {
                            break loop;
                        } else if (delay == WEAK_UP_TIME_NEVER) {
                            waitTime = (mWeakupTime == Long.MAX_VALUE ? Long.MAX_VALUE : (mWeakupTime - now));
                        } else if (delay >= 0) {
                            if (delay < mWeakupTime) {
                                mWeakupTime = delay;
                                waitTime = delay - now;
                            } else {
                                waitTime = mWeakupTime - now;
                            }
                        } else {
                            throw new IllegalStateException("nextWakeup < 0 : " + delay);
                        }
                        // Interrupts are swallowed; the loop recomputes the wait and sleeps again.
                        try {
                            if (waitTime == Long.MAX_VALUE) {
                                delegate.wait();
                            } else if (waitTime <= 0) {
                                break loop;
                            } else {
                                delegate.wait(waitTime);
                            }
                        } catch (InterruptedException e) {
                        }
                    }
                }
            }
        }

        /**
         * notifyAll lets a waiting thread see mQuiting and leave run; a thread inside doWork exits
         * after doWork returns.
         */
        @Override
        void quitLocked() {
            mQuiting = true;
            mDelegate.notifyAll();
        }

        /**
         * NOW becomes now. Only a time earlier than the pending one notifies, so repeated posts do
         * not keep waking the thread. Example: pending 3000, request 2500 notifies; a following
         * request 2800 does nothing.
         */
        @Override
        void wakeupLocked(long delay, long now) {
            if (mQuiting) {
                Log.w(TAG, mThread + " wakeupLocked after quiting!!!");
                return;
            }
            if (delay == WEAK_UP_TIME_NEVER) {
                // do nothing;
                return;
            }
            if (delay == WEAK_UP_TIME_NOW) {
                delay = now;
            }
            if (delay < mWeakupTime) {
                mWeakupTime = delay;
                mDelegate.notifyAll();
            }
        }

        @Override
        public void dump(StringBuilder sb) {
            sb.append("  pump mWeakupTime:").append(getTimeString(mWeakupTime)).append('\n');
        }

        @Override
        public String toString() {
            return "threadPump-" + mThread.getName();
        }
    }

    /**
     * NEVER and Long.MAX_VALUE both print as never; other times print as ms from now, negative
     * when past.
     */
    static String getTimeString(long time) {
        if (time == WEAK_UP_TIME_NEVER || time == Long.MAX_VALUE) {
            return "never";
        }
        if (time == WEAK_UP_TIME_NOW) {
            return "now";
        }
        return (time - SystemClock.uptimeMillis()) + "ms later";
    }

    /**
     * A Simple MessagePump based on multiple Threads
     */
    static public class MultiThreadPump extends MessagePump implements Runnable {

        private final static String TAG = "MultiThreadPump";

        private final Thread[] mThreads;
        private boolean mQuiting;
        private long mWeakupTime = Long.MAX_VALUE;

        public MultiThreadPump(String name, int threadCount) {
            mThreads = new Thread[threadCount];
            for (int i = 0; i < threadCount; ++i) {
                mThreads[i] = new Thread(this, name + "_" + i);
            }
        }

        @Override
        void start(Delegate loop) {
            super.start(loop);
            for (Thread thread : mThreads) {
                thread.start();
            }
        }

        /**
         * Same wait loop as SingleThreadPump, but every thread waits on one monitor. notifyAll
         * wakes them all, and each doWork hands out its own item, so tasks can run at the same
         * time on different threads.
         */
        @Override
        public void run() {
            final Delegate delegate = mDelegate;
            delegate.doInit(this);

            delegateLoop: while (true) {
                synchronized (delegate) {
                    if (mQuiting) {
                        break delegateLoop;
                    }
                    // mWeakupTime is one field shared by all threads, so any thread's reset clears
                    // the pending wake for all of them.
                    mWeakupTime = Long.MAX_VALUE;
                }
                final long delay = delegate.doWork();

                loop: while (true) {
                    long now = SystemClock.uptimeMillis();
                    synchronized (delegate) {
                        if (mQuiting) {
                            break delegateLoop;
                        }
                        final long waitTime;
                        if (delay == WEAK_UP_TIME_NOW) {
                            break loop;
                        } else if (delay == WEAK_UP_TIME_NEVER) {
                            waitTime = (mWeakupTime == Long.MAX_VALUE ? Long.MAX_VALUE : (mWeakupTime - now));
                        } else if (delay >= 0) {
                            if (delay < mWeakupTime) {
                                mWeakupTime = delay;
                                waitTime = delay - now;
                            } else {
                                waitTime = mWeakupTime - now;
                            }
                        } else {
                            throw new IllegalStateException("nextWakeup < 0 : " + delay);
                        }
                        try {
                            if (waitTime == Long.MAX_VALUE) {
                                delegate.wait();
                            } else if (waitTime <= 0) {
                                break loop;
                            } else {
                                delegate.wait(waitTime);
                            }
                        } catch (InterruptedException e) {
                        }
                    }
                }
            }

        }

        @Override
        void quitLocked() {
            mQuiting = true;
            mDelegate.notifyAll();
        }

        @Override
        void wakeupLocked(long delay, long now) {
            if (mQuiting) {
                Log.w(TAG, mThreads[0] + " wakeupLocked after quiting!!!");
                return;
            }
            if (delay == WEAK_UP_TIME_NEVER) {
                // do nothing;
                return;
            }
            if (delay == WEAK_UP_TIME_NOW) {
                delay = now;
            }
            if (delay < mWeakupTime) {
                mWeakupTime = delay;
                mDelegate.notifyAll();
            }
        }

        @SuppressWarnings("unused")
        public int getThreadCount() {
            return mThreads.length;
        }

        @Override
        public void dump(StringBuilder sb) {
            sb.append("  pump mWeakupTime:").append(getTimeString(mWeakupTime)).append('\n');
        }

        @Override
        public String toString() {
            return "ThreadsPump-" + mThreads[0].getName();
        }
    }

    /**
     * A MessagePump used on any existing Looper
     */
    static class LooperPump extends MessagePump implements Handler.Callback {

        private final static String TAG = "LooperPump";
        /**
         * Only message this pump sends; quitLocked removes pending ones by this value.
         */
        private final static int MSG_RUN_TASK = 123456;
        // 一次消息中连续处理就绪任务的最长时间(ms)
        private final static long MAX_RUN_TIME = 3L;
        // 最多发送多少条没有执行的消息
        private final static int MAX_MSG_COUNT = 50;

        private final Handler mHandler;
        private boolean mQuiting;
        private long mWeakupTime = Long.MAX_VALUE;
        // 记录当前队列中有多少条消息, 以防极端情况下消息堆积
        private AtomicInteger mMsgCount = new AtomicInteger();

        LooperPump(Looper pumpLooper) {
            mHandler = new Handler(pumpLooper, this);
        }

        /**
         * Calls doWork until there is no work, a future time comes back, or 3 ms have passed while
         * work is still ready; it then schedules the next message through wakeupLocked. Example:
         * start 100 and ready work still returned at 103 give next 103, so other Looper messages
         * can run before the next slice.
         */
        @Override
        public boolean handleMessage(Message msg) {
            mMsgCount.decrementAndGet(); // 消息少1条
            long start = SystemClock.uptimeMillis();
            long next, now;
            final Delegate delegate = mDelegate;
            for (;;) {
                // 先检测一下是否已经退了
                synchronized (delegate) {
                    if (mQuiting) {
                        return true;
                    }
                    // Clears the pending wake only if it was due by start, because wakeupLocked
                    // ignores now-requests while mWeakupTime <= now and the repost would otherwise
                    // be dropped.
                    if (mWeakupTime <= start) {
                        mWeakupTime = Long.MAX_VALUE;
                    }
                }
                // 工作一轮
                next = delegate.doWork();
                // Nothing is pending, so no message is scheduled; the next post or timed post
                // schedules one.
                if (next == WEAK_UP_TIME_NEVER) {
                    return true;
                }
                now = SystemClock.uptimeMillis();
                if (next == WEAK_UP_TIME_NOW) {
                    // 工作就绪的任务耗时已经超过最大的阈值了, 需要暂停一下
                    if (now - start >= MAX_RUN_TIME) {
                        next = now;
                        break;
                    }
                } else if (next >= 0) {
                    break;
                } else {
                    throw new IllegalStateException("nextWakeup < 0 : " + next);
                }
            }

            // wakeupLocked requires the delegate's monitor.
            synchronized (delegate) {
                wakeupLocked(next, now);
            }

            return true;
        }

        @Override
        public void dump(StringBuilder sb) {
            sb.append("  pump mWeakupTime:").append(getTimeString(mWeakupTime)).append('\n');
            // Also prints the Looper's own message queue.
            mHandler.getLooper().dump(new StringBuilderPrinter(sb), "   ");
        }

        @Override
        void quitLocked() {
            // Removing pending messages stops further doWork calls; the Looper itself keeps
            // running.
            mQuiting = true;
            mHandler.removeMessages(MSG_RUN_TASK);
        }

        /**
         * A now-request is skipped when a wake at or before now is already pending. Otherwise a
         * message goes out at that time, and any later message already queued stays and runs
         * doWork when it arrives. mMsgCount counts sent messages not yet handled; past 50, all
         * pending ones are removed and it restarts from zero.
         */
        @Override
        void wakeupLocked(long delay, long now) {
            if (mQuiting) {
                Log.w(TAG, mHandler.getLooper().getThread() + " wakeupLocked after quiting!!!");
                return;
            }
            if (delay == WEAK_UP_TIME_NEVER) {
                // do nothing;
                return;
            }
            if (delay == WEAK_UP_TIME_NOW) {
                if (mWeakupTime <= now) {
                    return;
                }
                mWeakupTime = now;
                if (mMsgCount.incrementAndGet() > MAX_MSG_COUNT) {
                    mMsgCount.set(0);
                    mHandler.removeMessages(MSG_RUN_TASK);
                }
                mHandler.sendEmptyMessageAtTime(MSG_RUN_TASK, now);
            } else if (delay < mWeakupTime) {
                mWeakupTime = delay;
                if (mMsgCount.incrementAndGet() > MAX_MSG_COUNT) {
                    mMsgCount.set(0);
                    mHandler.removeMessages(MSG_RUN_TASK);
                }
                mHandler.sendEmptyMessageAtTime(MSG_RUN_TASK, delay);
            }
        }

        /**
         * On the Looper's own thread doInit runs at once; otherwise it is posted at the front of
         * the queue so it runs before any MSG_RUN_TASK sent afterwards.
         */
        @Override
        void start(final Delegate delegate) {
            super.start(delegate);
            Looper looper = mHandler.getLooper();
            if (looper == Looper.myLooper()) {

                delegate.doInit(this);
            } else {
                mHandler.postAtFrontOfQueue(new Runnable() {
                    @Override
                    public void run() {
                        delegate.doInit(LooperPump.this);
                    }
                });
            }
        }

        @Override
        public String toString() {
            return "looperPump-" + mHandler.getLooper().getThread().getName();
        }

    }
}

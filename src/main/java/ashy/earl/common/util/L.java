/*
 * Routes every log call to one replaceable Logger: a level method reads the current sink once,
 * asks loggable, formats only when allowed, and passes the text and throwable on. AndLog fans a
 * call out to several sinks, AndroidLog prints to logcat, and FileLog hands pooled items to a
 * single daemon thread that appends them to a file.
 */
package ashy.earl.common.util;

import android.os.Process;
import android.util.Log;

import ashy.earl.common.app.App;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * Static log entry. Every call goes to the logger set by setupLogger, AndroidLog until then.
 * The message is formatted with String.format only when args are given, so a finished text that
 * holds '%' is written as it is.
 */
public class L {

    /**
     * A log sink.
     */
    public interface Logger {
        /**
         * Asked before any formatting, so a false answer skips String.format and the sink's log
         * call.
         */
        boolean loggable(String tag, int level);

        /**
         * @param e may be null
         */
        void log(int level, String tag, String msg, Throwable e);
    }

    /**
     * Volatile so a sink set on one thread is seen by log calls on any other without locking.
     */
    private static volatile Logger sLogger = new AndroidLog();

    private L() {
    }

    /**
     * Takes effect for later calls; a call already past its read of sLogger finishes on the old
     * sink.
     */
    public static void setupLogger(Logger logger) {
        sLogger = logger;
    }

    public static boolean loggable(String tag, int level) {
        return sLogger.loggable(tag, level);
    }

    /**
     * Each level has two forms that differ only in the throwable; the one without passes null,
     * which every sink here accepts.
     */
    public static void v(String tag, String fmt, Object... args) {
        log(Log.VERBOSE, tag, null, fmt, args);
    }

    public static void v(String tag, Throwable e, String fmt, Object... args) {
        log(Log.VERBOSE, tag, e, fmt, args);
    }

    public static void d(String tag, String fmt, Object... args) {
        log(Log.DEBUG, tag, null, fmt, args);
    }

    public static void d(String tag, Throwable e, String fmt, Object... args) {
        log(Log.DEBUG, tag, e, fmt, args);
    }

    public static void i(String tag, String fmt, Object... args) {
        log(Log.INFO, tag, null, fmt, args);
    }

    public static void i(String tag, Throwable e, String fmt, Object... args) {
        log(Log.INFO, tag, e, fmt, args);
    }

    public static void w(String tag, String fmt, Object... args) {
        log(Log.WARN, tag, null, fmt, args);
    }

    public static void w(String tag, Throwable e, String fmt, Object... args) {
        log(Log.WARN, tag, e, fmt, args);
    }

    public static void e(String tag, String fmt, Object... args) {
        log(Log.ERROR, tag, null, fmt, args);
    }

    public static void e(String tag, Throwable e, String fmt, Object... args) {
        log(Log.ERROR, tag, e, fmt, args);
    }

    private static void log(int level, String tag, Throwable e, String fmt, Object[] args) {
        // Read once so loggable and log go to the same sink even if setupLogger runs in between.
        Logger logger = sLogger;
        if (!logger.loggable(tag, level)) {
            return;
        }
        // Example: d(tag, "50%") writes 50% as is, while d(tag, "%d%%", 50) formats to 50%; a bad
        // format throws from String.format to the caller.
        String msg = (args == null || args.length == 0) ? fmt : String.format(fmt, args);
        logger.log(level, tag, msg, e);
    }

    /**
     * Loggable when any child is; writes to every child.
     */
    public static class AndLog implements Logger {
        private final Logger[] mLoggers;

        public AndLog(Logger... loggers) {
            // Keeps the given array itself, so later changes to it change the children.
            mLoggers = loggers;
        }

        @Override
        public boolean loggable(String tag, int level) {
            // Returns at the first child that answers true; later children are not asked.
            for (Logger logger : mLoggers) {
                if (logger.loggable(tag, level)) {
                    return true;
                }
            }
            return false;
        }

        @Override
        public void log(int level, String tag, String msg, Throwable e) {
            // Every child gets the message, including ones whose loggable said false; none of the
            // sinks here check again inside log.
            for (Logger logger : mLoggers) {
                logger.log(level, tag, msg, e);
            }
        }
    }

    /**
     * Writes to android.util.Log. Always loggable: whoever installs it has already decided that
     * Android logging is on.
     */
    public static class AndroidLog implements Logger {

        @Override
        public boolean loggable(String tag, int level) {
            return true;
        }

        @Override
        public void log(int level, String tag, String msg, Throwable e) {
            if (e != null) {
                // Log.println takes no throwable, so the stack trace is joined to the message
                // text.
                msg = msg + '\n' + Log.getStackTraceString(e);
            }
            Log.println(level, tag, msg);
        }
    }

    /**
     * Writes to files/earl.log under the app's files directory, through one writer thread shared
     * by every FileLog, so a new FileLog on each setup does not add a thread or a queue. Callers
     * only fill a pooled FileLogItem and queue it; the writer recycles it after writing. Loggable
     * per tag and level as android.util.Log.isLoggable answers, INFO and up by default.
     */
    public static class FileLog implements Logger {
        private static final String FILE_NAME = "earl.log";
        /**
         * Unbounded, so offer never blocks the logging thread; items wait here until the writer
         * takes them.
         */
        private static final LinkedBlockingQueue<FileLogItem> sQueue = new LinkedBlockingQueue<>();
        private static Thread sWriter;

        public FileLog() {
            startWriterIfNeed();
        }

        /**
         * Synchronized so FileLogs built at the same time cannot start two writer threads.
         */
        private static synchronized void startWriterIfNeed() {
            if (sWriter != null) {
                return;
            }
            sWriter = new Thread("file-log") {
                @Override
                public void run() {
                    writeLoop();
                }
            };
            // Daemon so the endless write loop does not keep the process alive.
            sWriter.setDaemon(true);
            sWriter.start();
        }

        @Override
        public boolean loggable(String tag, int level) {
            return Log.isLoggable(tag, level);
        }

        @Override
        public void log(int level, String tag, String msg, Throwable e) {
            // Ownership passes to the writer at offer, which recycles the item, so fields are
            // filled first and the item is not touched afterwards.
            FileLogItem item = FileLogItem.obtain();
            item.level = level;
            item.tag = tag;
            item.msg = msg;
            item.e = e;
            // Time and thread id are taken on the caller's thread, since the writer formats them
            // later on its own.
            item.time = System.currentTimeMillis();
            item.tid = Thread.currentThread().getId();
            sQueue.offer(item);
        }

        /**
         * Line: "MM-dd HH:mm:ss.SSS pid-tid D/tag: msg", then the stack of e. The file is opened
         * for each burst of items and closed when the queue runs empty, so a deleted file or a new
         * files directory is picked up by the next burst.
         */
        private static void writeLoop() {
            // Only the writer thread uses this SimpleDateFormat, so sharing it across items needs
            // no lock.
            SimpleDateFormat format = new SimpleDateFormat("MM-dd HH:mm:ss.SSS", Locale.US);
            int pid = Process.myPid();
            PrintWriter out = null;
            while (true) {
                FileLogItem item;
                try {
                    // An interrupt is ignored and the wait begins again, so the thread never
                    // leaves the loop.
                    item = sQueue.take();
                } catch (InterruptedException e) {
                    continue;
                }
                try {
                    if (out == null) {
                        // Opened on the first item after the writer was closed; the file is
                        // appended to, never truncated.
                        File file = new File(App.getAppContext().getFilesDir(), FILE_NAME);
                        out = new PrintWriter(new FileWriter(file, true));
                    }
                    out.print(format.format(new Date(item.time)));
                    out.print(' ');
                    // Example: pid 1234 and thread 17 print as 1234-17 between the time and the
                    // level.
                    out.print(pid);
                    out.print('-');
                    out.print(item.tid);
                    out.print(' ');
                    out.print(FileLogItem.levelToString(item.level));
                    out.print('/');
                    out.print(item.tag);
                    out.print(": ");
                    out.println(item.msg);
                    if (item.e != null) {
                        item.e.printStackTrace(out);
                    }
                    // Closing once the queue is drained flushes this burst; a steady stream keeps
                    // one writer open.
                    if (sQueue.isEmpty()) {
                        out.close();
                        out = null;
                    }
                } catch (IOException | RuntimeException e) {
                    Log.w("FileLog", "write log failed", e);
                    if (out != null) {
                        out.close();
                        out = null;
                    }
                } finally {
                    // In finally so the item returns to the pool even when writing failed.
                    item.recycle();
                }
            }
        }
    }
}

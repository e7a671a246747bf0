/*
 * Records a timeline of labeled marks, each with the calling thread's id and SystemClock uptime,
 * and can nest other finished trackers. Marks and sub-trackers are collected until finish, which
 * freezes the tracker, stamps its finish time and sorts sub-trackers by that time. The renderers
 * print a header with the span from first to last mark, one line per mark with its delta from the
 * previous mark, and each sub-tracker indented by one more PREFIX right after the first mark at or
 * after its finish time. The same walk is written three times: into a StringBuilder, into a list
 * of strings, and to the log.
 */
package ashy.earl.common.task;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;

import ashy.earl.common.util.L;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

/**
 * Class MarkTracker.
 */
public class MarkTracker {
    /**
     * Appended once per nesting level, so a sub-sub-tracker's lines start with two copies.
     */
    private static final String PREFIX = "...";
    /**
     * Captured when the class loads; logInMainThread compares against it.
     */
    private static Thread sMainThread = Looper.getMainLooper().getThread();
    private static TrackerComparator sTrackerComparator = new TrackerComparator();
    /**
     * Static, so enableLog affects every tracker in the process.
     */
    private static boolean sEnableLog = false;
    private final String mTrackTag;
    private List<Mark> mMarks = new ArrayList<>();
    private LinkedList<MarkTracker> mSubTrackers;
    /**
     * Uptime at finish, 0 until then; the parent uses it to place this tracker among its marks.
     */
    private long mFinishTime;
    private boolean mFinished;
    /**
     * Null until finish, so headers rendered earlier show null as the title.
     */
    private String mFinishTitle;

    public MarkTracker(String trackTag) {
        this.mTrackTag = trackTag;
    }

    public static void enableLog(boolean enable) {
        sEnableLog = enable;
    }

    /**
     * True when the static flag is set; otherwise defers to L.loggable with tag Job at DEBUG.
     */
    public static boolean shouldLog() {
        return sEnableLog || L.loggable("Job", Log.DEBUG);
    }

    /**
     * The timestamp is taken before locking so it reflects the call time; marks after finish are
     * dropped with a warning.
     */
    public void addMark(String markId) {
        Mark mark = new Mark(Thread.currentThread().getId(), markId, SystemClock.uptimeMillis());
        synchronized (this) {
            if (mFinished) {
                L.w("MarkTracker", "add mark after finished, mark:%s", markId);
                return;
            }
            mMarks.add(mark);
        }
    }

    /**
     * The sub must be finished, since its finish time decides where it is printed. An empty sub is
     * ignored with a warning and a null sub silently.
     */
    public void addSubMarkTracker(MarkTracker subTracker) {
        if (subTracker == null) {
            return;
        }

        if (!subTracker.mFinished) {
            throw new IllegalStateException("sub tracker not finish!");
        }

        if (subTracker.mMarks.isEmpty()) {
            L.w("MarkTracker", "add sub empty tracker - ignored");
            return;
        }

        synchronized (this) {
            if (mFinished) {
                L.w("MarkTracker", "add sub tracker after finished, track:%s", subTracker);
                return;
            }

            if (mSubTrackers == null) {
                mSubTrackers = new LinkedList<>();
            }
            mSubTrackers.add(subTracker);
        }
    }

    /**
     * Measures first to last mark, not to finish time, and a single mark gives 0. Example: marks
     * at 100, 130 and 175 give 75.
     */
    private long getTotalDuration() {
        if (mMarks.size() == 0) {
            return 0;
        } else {
            return mMarks.get(mMarks.size() - 1).time - mMarks.get(0).time;
        }
    }

    /**
     * Every line starts with the tag and "--". The first mark's delta is always 0, since prevTime
     * starts at its own time. The sub list is copied because rendering removes entries as it
     * prints them, and the stored list must stay intact for later calls.
     */
    public void toList(String prefix, StringBuilder out) {
        long totalDuration = getTotalDuration();
        String content = String.format(Locale.CHINA, "%s(%-4d ms) %s",
                prefix, totalDuration, mFinishTitle);
        out.append(mTrackTag).append("--").append(content).append("\n");
        if (mMarks.isEmpty()) {
            return;
        }

        long prevTime = mMarks.get(0).time;
        LinkedList<MarkTracker> subs = null;
        if (mSubTrackers != null && !mSubTrackers.isEmpty()) {
            subs = new LinkedList<>(mSubTrackers);
        }
        for (Mark mark : mMarks) {
            long nowTime = mark.time;
            long delta = nowTime - prevTime;
            content = String.format(Locale.CHINA, "%s(+%-4d) [%-4d] %s",
                    prefix, delta, mark.threadId, mark.mark);
            out.append(mTrackTag).append("--").append(content).append("\n");
            subTrackerToList(subs, nowTime, prefix, out);
            prevTime = nowTime;
        }
    }

    /**
     * Same walk as the StringBuilder form, but lines carry no tag.
     */
    public void toList(String prefix, List<String> out) {
        long totalDuration = getTotalDuration();
        String content = String.format(Locale.CHINA, "%s(%-4d ms) %s",
                prefix, totalDuration, mFinishTitle);
        out.add(content);
        if (mMarks.isEmpty()) {
            return;
        }

        long prevTime = mMarks.get(0).time;
        LinkedList<MarkTracker> subs = null;
        if (mSubTrackers != null && !mSubTrackers.isEmpty()) {
            subs = new LinkedList<>(mSubTrackers);
        }
        for (Mark mark : mMarks) {
            long nowTime = mark.time;
            long delta = nowTime - prevTime;
            content = String.format(Locale.CHINA, "%s(+%-4d) [%-4d] %s",
                    prefix, delta, mark.threadId, mark.mark);
            out.add(content);
            subTrackerToList(subs, nowTime, prefix, out);
            prevTime = nowTime;
        }
    }

    /**
     * Relies on the list being sorted by finish time ascending, as finish leaves it, and drains
     * from the front every sub finished at or before nowTime. Example: subs finishing at 120 and
     * 160 with a mark at 150 print the first and keep the second for a later mark. A sub finished
     * after the last mark is not printed.
     */
    private void subTrackerToList(LinkedList<MarkTracker> subTrackers, long nowTime, String prefix,
            List<String> out) {
        if (subTrackers == null || subTrackers.isEmpty()) {
            return;
        }

        if (subTrackers.getFirst().mFinishTime <= nowTime) {
            while (!subTrackers.isEmpty()) {
                MarkTracker first = subTrackers.getFirst();
                if (first.mFinishTime > nowTime) {
                    break;
                }
                // Recurses with a longer prefix so nested lines indent.
                first.toList(prefix + PREFIX, out);
                subTrackers.pollFirst();
            }
        }
    }

    private void subTrackerToList(LinkedList<MarkTracker> subTrackers, long nowTime, String prefix,
            StringBuilder out) {
        if (subTrackers == null || subTrackers.isEmpty()) {
            return;
        }

        if (subTrackers.getFirst().mFinishTime <= nowTime) {
            while (!subTrackers.isEmpty()) {
                MarkTracker first = subTrackers.getFirst();
                if (first.mFinishTime > nowTime) {
                    break;
                }
                first.toList(prefix + PREFIX, out);
                subTrackers.pollFirst();
            }
        }
    }

    public void logTracker(String prefix) {
        logTracker(prefix, false);
    }

    /**
     * With error set, the header goes to L.e and mark lines to L.w; otherwise L.i and L.d are
     * used.
     */
    public void logTracker(String prefix, boolean error) {
        long totalDuration = getTotalDuration();
        String content = String.format(Locale.CHINA, "%s(%-4d ms) %s",
                prefix, totalDuration, mFinishTitle);
        if (error) {
            L.e(mTrackTag, content);
        } else {
            L.i(mTrackTag, content);
        }
        if (mMarks.isEmpty()) {
            return;
        }

        long prevTime = mMarks.get(0).time;
        LinkedList<MarkTracker> subs = null;
        if (mSubTrackers != null && !mSubTrackers.isEmpty()) {
            subs = new LinkedList<>(mSubTrackers);
        }
        for (Mark mark : mMarks) {
            long nowTime = mark.time;
            long delta = nowTime - prevTime;
            content = String.format(Locale.CHINA, "%s(+%-4d) [%-4d] %s",
                    prefix, delta, mark.threadId, mark.mark);
            if (error) {
                L.w(mTrackTag, content);
            } else {
                L.d(mTrackTag, content);
            }
            logSubTracker(subs, nowTime, prefix, error);
            prevTime = nowTime;
        }
    }

    private void logSubTracker(LinkedList<MarkTracker> subTrackers, long nowTime, String prefix,
            boolean error) {
        if (subTrackers == null || subTrackers.isEmpty()) {
            return;
        }

        if (subTrackers.getFirst().mFinishTime <= nowTime) {
            while (!subTrackers.isEmpty()) {
                MarkTracker first = subTrackers.getFirst();
                if (first.mFinishTime > nowTime) {
                    break;
                }
                first.logTracker(prefix + PREFIX, error);
                subTrackers.pollFirst();
            }
        }
    }

    /**
     * A second call only warns. Sorting here lets the renderers consume sub-trackers in finish
     * order.
     */
    public void finish(String finishMark) {
        synchronized (this) {
            if (mFinished) {
                L.w(mTrackTag, "already finished!");
                return;
            }
            mFinished = true;
            mFinishTime = SystemClock.uptimeMillis();
        }
        mFinishTitle = finishMark;

        if (mSubTrackers != null) {
            Collections.sort(mSubTrackers, sTrackerComparator);
        }
    }

    /**
     * log Tracker in main thread.
     */
    public void logInMainThread() {
        // Logs at once on the main thread; otherwise posts to the main looper, so output appears
        // later and shows the tracker's state at that time.
        if (Thread.currentThread() == sMainThread) {
            logTracker("");
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    logTracker("");
                }
            });
        }
    }

    /**
     * Immutable record of one mark.
     */
    public static class Mark {
        public final long threadId;
        public final String mark;
        public final long time;

        private Mark(long threadId, String mark, long time) {
            this.threadId = threadId;
            this.mark = mark;
            this.time = time;
        }
    }

    /**
     * Orders by finish time ascending, using the long difference cast to int.
     */
    private static class TrackerComparator implements Comparator<MarkTracker> {
        @Override
        public int compare(MarkTracker lhs, MarkTracker rhs) {
            return (int) (lhs.mFinishTime - rhs.mFinishTime);
        }
    }
}

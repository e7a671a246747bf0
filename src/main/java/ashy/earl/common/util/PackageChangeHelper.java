/*
 * Keeps one process-wide instance that holds the application context and a list of listeners, each
 * with a bit mask of the events it wants. The first addListener registers one receiver for the
 * four package actions under the package data scheme. The removal that empties the list
 * unregisters it. Both run under the instance lock, so mRegistered matches the real registration.
 * On each broadcast the action is turned into one EVENT_ bit, the package name is read from the
 * intent's data, and every listener whose mask holds that bit is called with the same ExtraInfo.
 */
package ashy.earl.common.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;

/**
 * One per process: tells listeners on the main thread about packages added, removed, replaced
 * or changed. Its receiver is registered while it has listeners.
 */
public class PackageChangeHelper {
    /**
     * Event bits for PackageListener's mask, one per package broadcast; Client's mask 125 covers
     * all four.
     */
    public static final int EVENT_ADDED = 1; // ACTION_PACKAGE_ADDED
    /**
     * Value 2 is left unused, so EVENT_REMOVED is 4. A mask of EVENT_ADDED | EVENT_REMOVED is 5
     * and misses a replace, since 5 & 8 is 0.
     */
    public static final int EVENT_REMOVED = 1 << 2; // ACTION_PACKAGE_REMOVED
    public static final int EVENT_REPLACED = 1 << 3; // ACTION_PACKAGE_REPLACED
    public static final int EVENT_CHANGED = 1 << 4; // ACTION_PACKAGE_CHANGED (enabled state)

    public static class ExtraInfo {
        /**
         * One of the EVENT_ bits.
         */
        public final int event;
        public final String pkg;

        ExtraInfo(int event, String pkg) {
            this.event = event;
            this.pkg = pkg;
        }

        @Override
        public String toString() {
            return "ExtraInfo{event=" + event + ", pkg=" + pkg + "}";
        }
    }

    public static abstract class PackageListener {
        /**
         * Fixed at construction and tested with a bitwise and in the receiver, so a mask of 0
         * hears nothing.
         */
        private final int mEvents;

        /**
         * @param events mask of the EVENT_ bits this listener hears
         */
        public PackageListener(int events) {
            mEvents = events;
        }

        protected abstract void onPackageChagned(ExtraInfo extra);
    }

    private static PackageChangeHelper sSelf;

    public static synchronized PackageChangeHelper get(Context context) {
        if (sSelf == null) {
            // Keeping the application context stops a short-lived context passed in from being
            // held by the static instance.
            sSelf = new PackageChangeHelper(context.getApplicationContext());
        }
        return sSelf;
    }

    private final Context mContext;
    private final ModifyList<PackageListener> mListeners = new ModifyList<>();
    private boolean mRegistered;

    private PackageChangeHelper(Context context) {
        mContext = context;
    }

    public synchronized void addListener(PackageListener l) {
        mListeners.add(l);
        if (!mRegistered) {
            IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_PACKAGE_ADDED);
            filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
            filter.addAction(Intent.ACTION_PACKAGE_REPLACED);
            filter.addAction(Intent.ACTION_PACKAGE_CHANGED);
            // Package broadcasts carry a package: data URI, and a filter that lists actions but no
            // scheme does not match intents that have data.
            filter.addDataScheme("package");
            mContext.registerReceiver(mReceiver, filter);
            mRegistered = true;
        }
    }

    public synchronized void removeListener(PackageListener l) {
        mListeners.remove(l);
        // A remove of an element not in the list also reaches this check; the receiver is
        // unregistered only once the list is empty.
        if (mRegistered && mListeners.size() == 0) {
            mContext.unregisterReceiver(mReceiver);
            mRegistered = false;
        }
    }

    private static int actionToEvent(String action) {
        if (Intent.ACTION_PACKAGE_ADDED.equals(action)) {
            return EVENT_ADDED;
        } else if (Intent.ACTION_PACKAGE_REMOVED.equals(action)) {
            return EVENT_REMOVED;
        } else if (Intent.ACTION_PACKAGE_REPLACED.equals(action)) {
            return EVENT_REPLACED;
        } else if (Intent.ACTION_PACKAGE_CHANGED.equals(action)) {
            return EVENT_CHANGED;
        }
        // Unknown actions map to 0, which shares no bit with any mask, so no listener hears them.
        return 0;
    }

    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            int event = actionToEvent(intent.getAction());
            Uri data = intent.getData();
            // For data such as package:com.example, getSchemeSpecificPart gives com.example; a
            // broadcast without data gives a null pkg.
            ExtraInfo extra = new ExtraInfo(event, data == null ? null : data.getSchemeSpecificPart());
            // Walks a snapshot, so a listener that calls removeListener during this loop leaves
            // the rest of the pass unchanged.
            for (PackageListener l : mListeners) {
                if ((l.mEvents & event) != 0) {
                    l.onPackageChagned(extra);
                }
            }
        }
    };
}

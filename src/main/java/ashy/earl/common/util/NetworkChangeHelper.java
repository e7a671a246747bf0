/*
 * Keeps the connected flag, type name and extra info of the active network as listeners last heard
 * them. The single instance seeds these values when it is built and registers a receiver in its
 * constructor. Each connectivity broadcast re-reads ConnectivityManager instead of reading the
 * intent and compares all three values with the stored ones. Only on a difference does it store
 * the new values and call every listener with them. hasActiveNetwork asks for live state, so it
 * can differ from what listeners were last told.
 */
package ashy.earl.common.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import ashy.earl.common.app.App;

/**
 * Watches the active network from the first get() on, through its own receiver for connectivity
 * changes. Listeners are told on the main thread, and only when connected, type name or extra
 * info of the active network differ from what they were last told.
 */
public class NetworkChangeHelper {

    public interface NetworkListener {
        /**
         * @param type the active network's type name, "" when there is none
         * @param name the active network's extra info (such as the SSID), "" when there is none
         */
        void onNetworkChanged(boolean hasActiveNetwork, String type, String name);
    }

    private static NetworkChangeHelper sSelf;

    /**
     * synchronized stops two first callers from building two instances, each of which would
     * register its own receiver.
     */
    public static synchronized NetworkChangeHelper get() {
        if (sSelf == null) {
            sSelf = new NetworkChangeHelper(App.getAppContext());
        }
        return sSelf;
    }

    private final ConnectivityManager mConnectivityManager;
    private final ModifyList<NetworkListener> mListeners = new ModifyList<>();
    private boolean mConnected;
    private String mType;
    private String mName;

    private NetworkChangeHelper(Context context) {
        mConnectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Seeding from live state here means a later broadcast that reports the same network as at
        // construction tells no one.
        NetworkInfo info = mConnectivityManager.getActiveNetworkInfo();
        mConnected = isConnected(info);
        mType = typeOf(info);
        mName = nameOf(info);
        context.registerReceiver(mReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    public void addNetworkListener(NetworkListener l) {
        mListeners.add(l);
    }

    public boolean hasActiveNetwork() {
        // True only when an active network exists and reports itself connected; a present but
        // disconnected network gives false.
        return isConnected(mConnectivityManager.getActiveNetworkInfo());
    }

    private static boolean isConnected(NetworkInfo info) {
        return info != null && info.isConnected();
    }

    private static String typeOf(NetworkInfo info) {
        // Both helpers turn a null info or a null field into "", so the stored type and name are
        // never null and the equals calls in the receiver cannot throw.
        return info == null || info.getTypeName() == null ? "" : info.getTypeName();
    }

    private static String nameOf(NetworkInfo info) {
        return info == null || info.getExtraInfo() == null ? "" : info.getExtraInfo();
    }

    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            NetworkInfo info = mConnectivityManager.getActiveNetworkInfo();
            boolean connected = isConnected(info);
            String type = typeOf(info);
            String name = nameOf(info);
            // Example: stored connected/"WIFI"/"a", then connected/"WIFI"/"b" differs by name
            // alone and is reported; a repeat of connected/"WIFI"/"a" returns here.
            if (connected == mConnected && type.equals(mType) && name.equals(mName)) {
                return;
            }
            // State is updated before the loop, so a listener that calls back into this class
            // already sees the new values.
            mConnected = connected;
            mType = type;
            mName = name;
            // The loop walks a snapshot of the list, so a listener added during these calls is not
            // told about this change.
            for (NetworkListener l : mListeners) {
                l.onNetworkChanged(connected, type, name);
            }
        }
    };
}

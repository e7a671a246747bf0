/*
 * An Application that registers HkCamera as this process's only module host in UnstableApp and
 * sets up logging. Registration happens in onCreate, which runs before UnstableModuleService is
 * created, and that service reads the same singleton with a null argument.
 */
package ashy.earl.unstable_hk_camera;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

import ashy.earl.common.task.MarkTracker;
import ashy.earl.common.util.L;
import ashy.earl.unstable.UnstableApp;

public class HkCameraApp extends Application {

    @Override
    public void onCreate() {
        super.onCreate();

        UnstableApp.get(this).init(new HkCamera());
        setupLog();
    }

    private BroadcastReceiver mLogTogger;
    private void setupLog() {
        // When the "all" tag is loggable at DEBUG, Android log output is added to file logging and
        // MarkTracker logging is turned on.
        if (Log.isLoggable("all", Log.DEBUG)) {
            L.setupLogger(new L.AndLog(new L.AndroidLog(), new L.FileLog()));
            MarkTracker.enableLog(true);
        } else {
            L.setupLogger(new L.AndLog(new L.FileLog()));
            MarkTracker.enableLog(false);
        }

        // The receiver is registered once. Each "ashy.earl.log" broadcast reruns setupLog, so the
        // log level is read again without a restart.
        if (mLogTogger == null) {
            registerReceiver(mLogTogger = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    setupLog();
                }
            }, new IntentFilter("ashy.earl.log"));
        }

    }
}

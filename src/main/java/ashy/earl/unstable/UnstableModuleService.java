/*
 * A bound service that lets a remote client start and stop the modules registered in UnstableApp.
 * Each incoming binder call is posted onto mMainLoop, so the work behind it runs on that loop. The
 * client first hands over an ICallback, which is death-linked. initModule and destroyModule look
 * hosts up by name. Hosts report back through moduleInited or moduleInitError, and both end in
 * moduleInitFinish on the callback. When the client's process dies, every registered host gets
 * onPlayerDied and then destroy.
 */
package ashy.earl.unstable;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import ashy.earl.common.app.App;
import ashy.earl.common.closure.Earl;
import ashy.earl.common.closure.Method0_0;
import ashy.earl.common.closure.Method1_0;
import ashy.earl.common.closure.Params0;
import ashy.earl.common.closure.Params1;
import ashy.earl.common.task.MessageLoop;
import ashy.earl.common.util.L;
import ashy.earl.unstable_module.ICallback;
import ashy.earl.unstable_module.IUnstableModuleService;

import java.util.NoSuchElementException;
import java.util.Set;

public class UnstableModuleService extends Service {
    private static final String TAG = "UnstableModuleService";

    /**
     * Every binder call and death notice is posted to this loop.
     */
    private final MessageLoop mMainLoop = App.getMainLoop();

    /**
     * get(null) returns the singleton only if it already exists, and HkCameraApp creates it in
     * Application.onCreate before any service is built. With no instance yet, requireNonNull in
     * the constructor would throw.
     */
    private final UnstableApp mUnstableApp = UnstableApp.get(null);

    /**
     * The client's callback. It is set once by init and cleared when the client process dies.
     */
    private ICallback mCallback;

    /**
     * These run on binder threads; each one only binds its argument into a task, posts it to
     * mMainLoop and returns.
     */
    private final IUnstableModuleService.Stub mBinder = new IUnstableModuleService.Stub() {

        @Override
        public void init(ICallback callback) throws RemoteException {
            mMainLoop.postTask(Earl.bind(initClosure, UnstableModuleService.this, callback).task());
        }

        @Override
        public void initModule(String moduleName) throws RemoteException {
            mMainLoop.postTask(Earl.bind(initModuleClosure, UnstableModuleService.this, moduleName).task());
        }

        @Override
        public void destoryModule(String moduleName) throws RemoteException {
            mMainLoop.postTask(Earl.bind(destroyModuleClosure, UnstableModuleService.this, moduleName).task());
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    /**
     * A closure that runs init(callback) on the target service with the one bound parameter.
     */
    private static final Method1_0<UnstableModuleService, Void, ICallback> initClosure =
            new Method1_0<UnstableModuleService, Void, ICallback>(UnstableModuleService.class, "init") {
        @Override
        public Void run(UnstableModuleService target, Params1<ICallback> params) {
            target.init(params.p1);
            return null;
        }
    };

    private void init(ICallback callback) {
        if (L.loggable(C.HOST, Log.DEBUG)) {
            L.d(C.HOST, "%s~ init, callback:%s", TAG, callback);
        }
        // Only the first callback is kept; later init calls are ignored until playerDied clears
        // it.
        if (mCallback != null) {
            return;
        }
        try {
            // linkToDeath throws RemoteException when the client is already dead. mCallback then
            // stays null, because the assignment comes after it.
            callback.asBinder().linkToDeath(mDeathRecipient, 0);
            mCallback = callback;
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    private void unlinkCallback() {
        ICallback callback = mCallback;
        if (callback == null) {
            return;
        }
        try {
            // unlinkToDeath throws NoSuchElementException when the recipient is not linked, and
            // that case is ignored.
            callback.asBinder().unlinkToDeath(mDeathRecipient, 0);
        } catch (NoSuchElementException ignore) {}
    }

    private static final Method1_0<UnstableModuleService, Void, String> initModuleClosure =
            new Method1_0<UnstableModuleService, Void, String>(UnstableModuleService.class, "initModule") {
        @Override
        public Void run(UnstableModuleService target, Params1<String> params) {
            target.initModule(params.p1);
            return null;
        }
    };

    private void initModule(String moduleName) {
        if (L.loggable(C.HOST, Log.DEBUG)) {
            L.d(C.HOST, "%s~ initModule:%s", TAG, moduleName);
        }
        // An unknown name is answered at once with an error result, and no host init runs.
        UnstableModuleHost host = mUnstableApp.getModuleHost(moduleName);
        if (host == null) {
            moduleInitError(moduleName, "module not exist!");
            return;
        }
        // The host either runs onInit or, if it is already initialised, reports straight back
        // through moduleInited.
        host.init(this);
    }

    private static final Method1_0<UnstableModuleService, Void, String> destroyModuleClosure =
            new Method1_0<UnstableModuleService, Void, String>(UnstableModuleService.class, "destroyModule") {
        @Override
        public Void run(UnstableModuleService target, Params1<String> params) {
            target.destroyModule(params.p1);
            return null;
        }
    };

    private void destroyModule(String moduleName) {
        if (L.loggable(C.HOST, Log.DEBUG)) {
            L.d(C.HOST, "%s~ destroyModule:%s", TAG, moduleName);
        }
        UnstableModuleHost host = mUnstableApp.getModuleHost(moduleName);
        // Unknown names are ignored, with no report sent.
        if (host == null) {
            return;
        }
        host.destroy();
    }

    /**
     * A host calls this from markInited, or from init when it was already initialised, and it
     * sends success to the client.
     */
    void moduleInited(UnstableModuleHost host) {
        L.d(C.HOST, "%s~ moduleInited, name:%s, version:%d, mCallback:%s", TAG, host.name, host.version, mCallback);
        if (host != null && mCallback != null) {
            //noinspection EmptyCatchBlock
            try {
                // A null error string marks success, and getBinder creates the host's binder on
                // first use. A failed send is dropped.
                mCallback.moduleInitFinish(host.name, host.version, host.getBinder(), null);
            } catch (RemoteException e) {

            }
        }
    }

    void moduleInitError(String moduleName, String errorInfo) {
        // Without a client callback there is nobody to tell, so the error is dropped.
        if (mCallback == null) {
            return;
        }
        L.d(C.HOST, "%s~ moduleInitError, name:%s, errorInfo:%s", TAG, moduleName, errorInfo);
        //noinspection EmptyCatchBlock
        try {
            // Failure goes out as version -1 and a null binder, together with the error text.
            mCallback.moduleInitFinish(moduleName, -1, null, errorInfo);
        } catch (RemoteException e) {

        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        L.d(C.HOST, "%s~ onCreate, modules: %s", TAG, mUnstableApp.getModuleNames());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the death link made in init, if any.
        unlinkCallback();
    }

    /**
     * binderDied runs on a binder thread, so it too only posts work to mMainLoop.
     */
    private IBinder.DeathRecipient mDeathRecipient = new IBinder.DeathRecipient() {
        @Override
        public void binderDied() {
            mMainLoop.postTask(Earl.bind(playerDiedClosure, UnstableModuleService.this).task());
        }
    };

    private static final Method0_0<UnstableModuleService, Void> playerDiedClosure =
            new Method0_0<UnstableModuleService, Void>(UnstableModuleService.class, "playerDied") {
        @Override
        public Void run(UnstableModuleService target, Params0 params) {
            target.playerDied();
            return null;
        }
    };

    private void playerDied() {
        // Clearing this first drops any later host reports and lets a new client's init register a
        // callback again.
        mCallback = null;
        Set<String> moduleNames = mUnstableApp.getModuleNames();
        L.e(C.HOST, "%s~ playerDied", TAG, moduleNames);
        for (String moduleName : moduleNames) {
            UnstableModuleHost host = mUnstableApp.getModuleHost(moduleName);
            if (host == null) {
                continue;
            }
            // Every host is told of the death first. destroy then runs onDestroy only for hosts
            // that are initialised.
            host.onPlayerDied();
            host.destroy();
        }
    }
}

/*
 * Base class for one module: it carries a name and version, builds its binder lazily, and tracks
 * init state while reporting to the service. init stores the service and calls onInit. The
 * subclass later calls markInited or markInitError on the main thread, and these forward to the
 * service. destroy clears state and calls onDestroy only for an initialised host.
 */
package ashy.earl.unstable;

import android.os.IBinder;

import ashy.earl.common.util.Util;

/*
 * host.
 *  背板的抽象外壳。
 *
 * 作用：连接driver与背板，自动管理背板的生命周期。
 *
 */
public abstract class UnstableModuleHost {
    public final String name;
    public final int version;

    private boolean mInited;
    private UnstableModuleService mService;

    protected UnstableModuleHost(String name, int version) {
        this.name = name;
        this.version = version;
    }

    private IBinder mBinder;
    /**
     * Locked on this so that onCreateBinder runs once. A null result is not stored, so the next
     * call tries again.
     */
    public final IBinder getBinder() {
        synchronized (this) {
            IBinder binder = mBinder;
            if (binder != null) {
                return binder;
            }
            return mBinder = onCreateBinder();
        }
    }

    /*
     * 在getBinder()中加锁调用，只创建一次
     */
    protected abstract IBinder onCreateBinder();

    public void init(UnstableModuleService service) {
        // An already initialised host answers at once through the given service and does not run
        // onInit again.
        if (mInited) {
            service.moduleInited(this);
            return;
        }
        mService = service;
        onInit();
    }

    protected abstract void onInit();

    protected final void markInited() {
        // Needs mService, so init must come first.
        Util.throwIfNotMainThread();
        if (mInited) {
            return;
        }
        mInited = true;
        mService.moduleInited(this);
    }

    /**
     * Set once and not cleared, so at most one init error is reported over this object's life.
     */
    private boolean mInitError;
    protected final void markInitError(String errorInfo) {
        Util.throwIfNotMainThread();
        if (mInitError) {
            return;
        }
        mInitError = true;
        mService.moduleInitError(name, errorInfo);
    }

    public void destroy() {
        // A host that never reached markInited is left as is; otherwise the service is dropped
        // before onDestroy.
        if (!mInited) {
            return;
        }
        mInited = false;
        mService = null;

        onDestroy();
    }

    protected abstract void onDestroy();

    /**
     * The service calls this when the client process dies, right before destroy.
     */
    protected abstract void onPlayerDied();

}

/*
 * Binds to a service in another package by explicit component, keeps a state value for the
 * connection, and rebinds after disconnects, bind timeouts and package changes for as long as a
 * connection is requested. connectService() registers a package listener and calls
 * connectServiceInner(). That method checks that the package is installed and, if a signature was
 * given, signed with it, then binds and posts a 5000 ms timeout. onServiceConnected hands the
 * binder to the subclass and links a death recipient, and a death or disconnect ends up in
 * serviceDied() on the main loop. State changes made through setState() update mConnectCondition,
 * the subclass hook and the listeners.
 */
package ashy.earl.common.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.pm.Signature;
import android.os.ConditionVariable;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;
import android.util.Log;

import ashy.earl.common.app.App;
import ashy.earl.common.closure.Earl;
import ashy.earl.common.closure.Method0_0;
import ashy.earl.common.closure.Params0;
import ashy.earl.common.task.MessageLoop;
import ashy.earl.common.task.Task;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 连接Service端的辅助类
 * 
 * 底层支持断开连接自动重连，但使用者每次用时都要先调用 connectService() 方法
 * 
 * 方法和回调都执行在主线程
 *
 * @param <I> 服务的接口
 */
@SuppressWarnings("unchecked")
public abstract class Client<I extends IInterface> {

    /**
     * Delay after which a bind still in CONNECTING is abandoned and retried.
     */
    private static final long BIND_SERVICE_TIMEOUT = 5000l; // 连接超时(ms)
    
    public static final int STATE_DISCONNECTED = 1;    // 断开连接
    public static final int STATE_CONNECTING = 2;    // 连接中
    public static final int STATE_CONNECTED = 3;    // 连接上
    public static final int STATE_SERVIER_NOT_INSTALL = 4;    // 服务端未安装
    public static final int STATE_SERVIER_DISABLED = 5;    // 服务被禁用了
    public static final int STATE_SERVIER_CANT_BIND = 6;    // 无法绑定服务
    public static final int STATE_SIGNATURE_ERROR = 7;    // 服务端签名不匹配
	/**
	 * Source-only marker for int parameters and fields that hold one of the STATE_ values.
	 */
	@Retention(RetentionPolicy.SOURCE)
	public @interface State {}
    
    public interface ServiceListener {
        void onStateChanged(@State int state);
    }
    
    /**
     * Static method bindings that Earl.bind pairs with a Client instance to build tasks for the
     * main loop.
     */
    private static final Method0_0<Client, Void> serviceDied = new Method0_0<Client, Void>(Client.class, "serviceDied") {
        public Void run(Client o, Params0 params) {
            o.serviceDied();
            return null;
        }
    };
    
    private static final Method0_0<Client, Void> didConnectServiceTimeout = new Method0_0<Client, Void>(Client.class, "didConnectServiceTimeout") {
        public Void run(Client o, Params0 params) {
            o.didConnectServiceTimeout();
            return null;
        }
    };
    
    protected final MessageLoop mMainLoop = App.getMainLoop();
    
    private final String mServicePkg, mLogTag, mLogPrefix;
    private final Intent mServiceIntent;
    private final Signature mCheckSignature;
    
    /**
     * Open only while the state is CONNECTED, which is what blockUntilConnected waits on.
     */
    private final ConditionVariable mConnectCondition = new ConditionVariable(false);
    /**
     * Volatile so that isConnectRequested reads a current value from threads other than main.
     */
    private volatile boolean mConnectRequested;
    @State
    private int mState = STATE_DISCONNECTED;
    private boolean mDisableLog = false;
    
    /**
     * Interface built by the subclass from the bound binder, guarded by this object's monitor;
     * cleared on release, on death and on a failed connect.
     */
    private I mService;
    /**
     * Pending bind timeout; replaced on each bind attempt so only the latest one can fire.
     */
    private Task mTimoutTask;
    
    private ModifyList<ServiceListener> mListeners = new ModifyList<ServiceListener>();

    protected Client(String packageString, String className, String logTag) {
        this(packageString, className, logTag, "");
    }
    
    protected Client(String packageString, String className, String logTag, String logPrefix) {
        this(packageString, className, logTag, logPrefix, null);
    }

    /**
     * The intent names the exact package and class, so binding targets one component; a null
     * checkSignature turns off the signing check.
     */
    protected Client(String packageString, String className, String logTag, String logPrefix, Signature checkSignature) {
        mServicePkg = packageString;
        mLogTag = logTag;
        mLogPrefix = logPrefix;
        mServiceIntent = new Intent();
        mServiceIntent.setClassName(packageString, className);
        mCheckSignature = checkSignature;
    }
    
    public void disableLog() {
        mDisableLog = true;
    }

    /**
     * 连接服务，调用之后会进行重连
     * @param context 上下文
     */
    public void connectService(Context context) {
        Util.throwIfNotMainThread();
        // A second call while a connection is requested returns at once, so the package listener
        // is added once per request.
        if (mConnectRequested) {
            return;
        }
        App.appOnCreate(context.getApplicationContext());
        PackageChangeHelper.get(context).addListener(mPackageListener);
        connectServiceInner();
        // Later retries through reconnectServerIfNeed depend on this flag being true.
        mConnectRequested = true;
    }
    
    /**
     * 释放连接，释放之后还可以通过 connectService 使用
     */
    public void release() {
        Util.throwIfNotMainThread();
        // Cleared first so that callbacks arriving after release do not rebind.
        mConnectRequested = false;
        // The package listener goes in every state; unbinding happens only from CONNECTING or
        // CONNECTED.
        Context context = App.getAppContext();
        PackageChangeHelper.get(context).removeListener(mPackageListener);
        if (mState == STATE_CONNECTING || mState == STATE_CONNECTED) {
            context.unbindService(mConnection);
            setState(STATE_DISCONNECTED);
            if (mTimoutTask != null) {
                mTimoutTask.cancel();
                mTimoutTask = null;
            }
            synchronized(this) {
                if (mService != null) {
                    try {
                        // Unlinking keeps the death recipient from posting serviceDied for a
                        // binder this client has dropped; failures here are ignored.
                        mService.asBinder().unlinkToDeath(mDeathRecipient, 0);
                    } catch (Throwable e) {}
                    mService = null;
                }
            }
        }
    }
    
    public boolean isConnectRequested() {
        return mConnectRequested;
    }
    
    public boolean blockUntilConnected(long timeout) {
        return mConnectCondition.block(timeout);
    }
    
    public static String stateToString(int state) {
        switch(state) {
        case STATE_DISCONNECTED: return "disconnected";
        case STATE_CONNECTING: return "connecting";
        case STATE_CONNECTED: return "connected";
        case STATE_SERVIER_NOT_INSTALL: return "server-not-install";
        case STATE_SERVIER_DISABLED: return "server-disabled";
        case STATE_SERVIER_CANT_BIND: return "server-cant-bind";
        case STATE_SIGNATURE_ERROR: return "signature-error";
        // Unknown codes stay visible, so 8 prints as unknow-8.
        default: return "unknow-" + state;
        }
    }

    protected synchronized I service() {
        return mService;
    }
    
    /**
     * Called with this object's monitor held while CONNECTING; the returned interface becomes
     * mService, and a RemoteException makes the attempt count as failed and be retried.
     */
    protected abstract I onServiceConnectedLocked(IBinder service) throws RemoteException;
    protected abstract void onServiceDiedLocked();
    /**
     * Runs on the binder thread that reports the death, before serviceDied is posted to the main
     * loop.
     */
    protected void onServiceDiedBinderThread() {}
    protected abstract void onStateChanged(@State int state);
    
    private IBinder.DeathRecipient mDeathRecipient = new IBinder.DeathRecipient() {
        public void binderDied() {
            onServiceDiedBinderThread();
            mMainLoop.postTask(Earl.bind(serviceDied, Client.this).task());
        }
    };
    
    /**
     * Ignores the notice when the service was already dropped, when a new bind is in progress, or
     * when the current binder is still alive, as after a notice for an earlier binder; otherwise
     * drops the service, tells the subclass and tries to rebind.
     */
    private void serviceDied() { // called by main thread
        synchronized(this) {
            if (mService == null) {
                return;
            }
            if (mState == STATE_CONNECTING) {
                return;
            }
            if (mService.asBinder().isBinderAlive()) {
                return;
            }
            mService = null;
            onServiceDiedLocked();
        }
        setState(STATE_DISCONNECTED);
        reconnectServerIfNeed();
    }
    
    /**
     * Repeated states are dropped, so listeners see only real transitions; the condition, hook and
     * listeners run after this method's lock block, though callers such as onServiceConnected may
     * still hold the monitor.
     */
    private void setState(@State int newState) {
        synchronized(this) {
            if (mState == newState) {
                return;
            }
            if (!mDisableLog && L.loggable(mLogTag, Log.DEBUG)) {
                L.d(mLogTag, "%s~ state changed: %s -> %s", mLogPrefix, stateToString(mState), stateToString(newState));
            }
            mState = newState;
        }
        if (newState == STATE_CONNECTED) {
            mConnectCondition.open();
        } else {
            mConnectCondition.close();
        }
        onStateChanged(newState);
        
        for(ServiceListener listener: mListeners) {
            listener.onStateChanged(newState);
        }
    }
    
    @State
    public synchronized int getState() {
        return mState;
    }
    
    /**
     * Retries only while a connection is requested and no bind is live or pending.
     */
    private void reconnectServerIfNeed() {
        if (!mConnectRequested) {
            return;
        }
        if (mState == STATE_CONNECTED || mState == STATE_CONNECTING) {
            return;
        }
        connectServiceInner();
    }
    
    private void connectServiceInner() {
        if (!isServerInstalled()) {
            setState(STATE_SERVIER_NOT_INSTALL);
            return;
        }
        if (!isServerSignatureOk()) {
            setState(STATE_SIGNATURE_ERROR);
            return;
        }
        // A false result means no bind happened, so no timeout is posted and the state records
        // why.
        boolean res = App.getAppContext().bindService(mServiceIntent, mConnection, Context.BIND_AUTO_CREATE);
        if (!res) {
            // A disabled package takes precedence; any other refusal is reported as CANT_BIND.
            if (isServerDisabled()) {
                setState(STATE_SERVIER_DISABLED);
            } else {
                setState(STATE_SERVIER_CANT_BIND);
            }
            return;
        }
        setState(STATE_CONNECTING);
        if (mTimoutTask != null) {
            mTimoutTask.cancel();
        }
        mTimoutTask = Earl.bind(didConnectServiceTimeout, this).task();
        // Example: a bind started at t=0 that has not connected by t=5000 is marked DISCONNECTED
        // and, if still requested, bound again.
        mMainLoop.postTaskDelayed(mTimoutTask, BIND_SERVICE_TIMEOUT);
    }
    
    private void didConnectServiceTimeout() { // called by main thread
        mTimoutTask = null;
        // The timeout is not canceled on a successful connect, so it still fires later and stops
        // here.
        if (mState != STATE_CONNECTING) {
            return;
        }
        // The state is written directly, so no hook or listener sees this step; the retry's
        // setState(STATE_CONNECTING) then notifies them again.
        mState = STATE_DISCONNECTED;
        if (L.loggable(mLogTag, Log.DEBUG)) {
            L.d(mLogTag, "%s~ didConnectServiceTimeout, may be reconnect...", mLogPrefix);
        }
        reconnectServerIfNeed();
    }
    
    public void addServiceListener(ServiceListener listener) {
        Util.throwIfNotMainThread();
        mListeners.add(listener);
    }

    public void removeServiceListener(ServiceListener listener) {
        Util.throwIfNotMainThread();
        mListeners.remove(listener);
    }

    /**
     * Lets subclass methods throw when called before connectService; methodName goes into the
     * message.
     */
    protected void throwIfNotRequestConnectService(String methodName) {
        if (!mConnectRequested) {
            throw new IllegalAccessError(methodName + " before connect service!");
        }
    }
    
    private ServiceConnection mConnection = new ServiceConnection() {

        public void onServiceConnected(ComponentName name, IBinder service) {
            synchronized(Client.this) {
                // Callbacks for a bind that was released or timed out are ignored.
                if (mState != STATE_CONNECTING) {
                    return;
                }
                try {
                    mService = onServiceConnectedLocked(service);
                    // A failure in either the subclass call or the link leaves mService null and
                    // retries the bind at once.
                    service.linkToDeath(mDeathRecipient, 0);
                } catch (RemoteException e) {
                    mService = null;
                    mState = STATE_DISCONNECTED;
                    reconnectServerIfNeed();
                    return;
                }
                setState(STATE_CONNECTED);
            }
        }

        public void onServiceDisconnected(ComponentName name) {
            // Treated like a death; the checks in serviceDied decide whether anything changes.
            serviceDied();
        }
    };
    
    private PackageChangeHelper.PackageListener mPackageListener = new PackageChangeHelper.PackageListener(125) {
        protected void onPackageChagned(PackageChangeHelper.ExtraInfo extra) {
            // Any package change reported by the helper triggers a retry when one is due.
            reconnectServerIfNeed();
        }
    };
    
    /**
     * Returns null when the package is not installed.
     */
    public PackageInfo getServerInfo(int flags) {
        PackageManager pm = App.getAppContext().getPackageManager();
        try {
            return pm.getPackageInfo(mServicePkg, flags);
        } catch (NameNotFoundException e) {
            return null;
        }
    }
    
    public boolean isServerInstalled() {
        return getServerInfo(0) != null;
    }
    
    public boolean isServerSignatureOk() {
        if (mCheckSignature == null) {
            return true;
        }
        PackageInfo pk = getServerInfo(PackageManager.GET_SIGNATURES);
        if (pk == null) {
            return false;
        }
        // Requires exactly one signer equal to the expected signature; a package with two signers
        // fails even if one of them matches.
        return pk.signatures != null && pk.signatures.length == 1 && mCheckSignature.equals(pk.signatures[0]);
    }
    
    /**
     * A package that cannot be found counts as not disabled.
     */
    public boolean isServerDisabled() {
        boolean disabled = false;
        try {
            ApplicationInfo info = App.getAppContext().getPackageManager().getApplicationInfo(mServicePkg, 0);
            disabled = !info.enabled;
        } catch (NameNotFoundException e) {
        }
        return disabled;
    }
}

/*
 * Runs a module host that logs into network cameras through HCNetSDK and plays their live streams
 * onto client Surfaces through the PlayM4 Player. Binder calls arrive on binder threads. They
 * build Preview objects and post every state change to mMainLoop, where preparePreview,
 * startPreview and destoryPreview update the maps of previews and shared LoginInfo objects. A
 * client is expected to call preparePreview, then startPreview when needed, then destoryPreview.
 * Stage changes and errors go back through IHkCameraCallback or HKDevByConnect. Only
 * MAX_LOGIN_COUNT logins are held at once. Credentials that fail with the password error are
 * blacklisted, and later requests with them get -1.
 */
package ashy.earl.unstable_hk_camera;

import android.os.IBinder;
import android.os.RemoteException;
import android.os.SystemClock;
import android.util.SparseArray;
import android.view.Surface;
import android.view.SurfaceHolder;

import ashy.earl.common.app.App;
import ashy.earl.common.closure.Earl;
import ashy.earl.common.closure.Method0_0;
import ashy.earl.common.closure.Method1_0;
import ashy.earl.common.closure.Params0;
import ashy.earl.common.closure.Params1;
import ashy.earl.common.task.MessageLoop;
import ashy.earl.common.util.L;
import ashy.earl.unstable.UnstableModuleHost;
import ashy.earl.unstable_hk_camera.hkchannel.HKDevByConnect;

import com.hikvision.netsdk.ExceptionCallBack;
import com.hikvision.netsdk.HCNetSDK;
import com.hikvision.netsdk.INT_PTR;
import com.hikvision.netsdk.NET_DVR_DEVICEINFO_V30;
import com.hikvision.netsdk.NET_DVR_PREVIEWINFO;
import com.hikvision.netsdk.RealPlayCallBack;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import org.MediaPlayer.PlayM4.Player;

/**
 * ml-hk-camera 播流组件
 *
 * <ul>
 *     <li>最大播放路数：{@link #MAX_LOGIN_COUNT}</li>
 * </ul>
 */
public class HkCamera extends UnstableModuleHost {

    private static final int VERSION = 1;
    private static final String NAME = "hk-camera";

    /**
     * 最大登录数
     */
    private static final int MAX_LOGIN_COUNT = 1;

    /**
     * 播放阶段
     *
     * <ul>
     *     <li>{@link #STAGE_LOGIN}</li>
     *     <li>{@link #STAGE_START_PREVIEW}</li>
     *     <li>{@link #STAGE_GOT_DATA}</li>
     * </ul>
     */
    @Retention(RetentionPolicy.SOURCE)
    private @interface Stage {}

    /**
     * 阶段：登录
     */
    private static final String STAGE_LOGIN = "login";

    /**
     * 阶段：开始播放
     */
    private static final String STAGE_START_PREVIEW = "start-preview";

    /**
     * 阶段：收到数据
     */
    private static final String STAGE_GOT_DATA = "got-data";

    /**
     * 阶段：结束播放
     */
    private static final String STAGE_STOP_PREVIEW = "stop-preview";

    /**
     * 阶段：登出
     */
    private static final String STAGE_LOGOUT = "logout";


    /**
     * retry by blackList mechanism
     */
    private LoginInfo blackLoginInfo;
    /**
     * Static, so the count is shared by every HkCamera instance in the process; loginNow raises it
     * on a password error and resets it to 0 once the credentials are blacklisted.
     */
    private static int CURRENT_NUMBER_OF_RETRIES = 0;
    private static final int MAX_GET_PORT_ERROR = 5;
    /**
     * Counts got-data failures with player error 32 in handleError; once it reaches
     * MAX_GET_PORT_ERROR the process is killed.
     */
    private int mPortErrorCount;
    private RunStateInfo runStateInfo;

    /**
     * The one thread on which mPreviews, mLoginInfos and every LoginInfo.loginId are changed;
     * binder methods only post tasks here.
     */
    private final MessageLoop mMainLoop = App.getMainLoop();
    private final HCNetSDK mHCNetSDK = HCNetSDK.getInstance();
    /**
     * Reused as the output argument of each NET_DVR_GetErrorMsg call made by this class.
     */
    private final INT_PTR mErrorPtr = new INT_PTR();
    /**
     * 正在播放的预览集合
     */
    private SparseArray<Preview> mPreviews = new SparseArray<>();

    /**
     * Maps each shared LoginInfo to the previews that log in with it. Because keys hash only ip,
     * port, user and pass, a key stays findable after loginId changes.
     */
    private HashMap<LoginInfo, List<Preview>> mLoginInfos = new HashMap<>();
    /**
     * Read on binder threads, added to on mMainLoop.
     */
    private List<LoginInfo> blackList = new CopyOnWriteArrayList<>();
    /**
     * 海康登录错误码为 1 时，代表账号密码输入有误
     */
    private int HK_USER_PASSWORD_ERROR = 1;

    /**
     * 播放ID的增量
     */
    private int mLastPreviewId;

    /**
     * 播放器状态回调
     */
    private IHkCameraCallback mCameraCallback;

    protected HkCamera() {
        super(NAME, VERSION);
    }

    /**
     * 生成下个播放 ID
     * <ul>
     *     <li>播放 ID 是播放器的某路 key</li>
     *     <li>同个播放器的 ID 也是通过播放 ID 来区分，而播放 ID 从 0 开始增量</li>
     * </ul>
     */
    private synchronized int nextPreviewId() {
        // Synchronized because binder threads can call this at the same time; each call returns
        // the old value and raises it, so ids go 0, 1, 2 and so on.
        return mLastPreviewId++;
    }


    /**
     * 列表中存在相同的登录信息时返回 false
     */
    private boolean isLoginInfoAbsent(List<LoginInfo> loginInfoList, LoginInfo loginInfo) {
        // Compares with LoginInfo.equals, which looks at ip, port, user and pass only, so
        // deviceInfo and loginId play no part.
        for (LoginInfo info : loginInfoList) {
            if (Objects.equals(info, loginInfo)) {
                return false;
            }
        }
        return true;
    }
    /**
     * {@inheritDoc}
     */
    @Override
    public IBinder onCreateBinder() {
        // Each method here runs on a binder thread. Except for the blacklist check and id creation
        // in preparePreview, it only posts a bound closure to mMainLoop, so the host's maps are
        // touched from that loop.
        return new IHkCamera.Stub() {

            @Override
            public void setupCallback(IHkCameraCallback callback) throws RemoteException {
                L.d("host", "%s~ setup setupCallback ", "NAME");
                mMainLoop.postTask(Earl.bind(HkCamera.setupCallback, HkCamera.this, callback));
            }

            @Override
            public int preparePreview(String ip, int port, int channel, String user, String pass, Surface surface) throws RemoteException {
                // Runs on a binder thread. All state changes are posted to mMainLoop, and the id is
                // handed back right away.
                LoginInfo loginInfo = new LoginInfo(ip, port, user, pass);
                // Runs before the blacklist check, so the shared HKDevByConnect instance gets
                // these device details even when -1 is returned below.
                HKDevByConnect.getInstance().setDevInfo(ip, port+"", user, pass, channel);
                L.e("host", "%s~ preparePreview,  :%s", NAME, loginInfo.toString());
                // Entries are added only by loginNow after a password error, and nothing in this
                // class removes them. The same credentials therefore keep getting -1 for the life
                // of this instance.
                if (!isLoginInfoAbsent(blackList, loginInfo)) {
                    L.e("host", "%s~ preparePreview, new LoginInfo in blackList", NAME);
                    // The error is sent only when a callback is set and at least one preview
                    // exists, under the id -1 that the caller also gets; no preview is created.
                    if (mCameraCallback != null && mPreviews.size()>0) {
                        try{
                            L.e("host", "%s~ preparePreview,error = %s ", NAME, "User name or password error");
                            mCameraCallback.onError(-1, STAGE_LOGIN, HK_USER_PASSWORD_ERROR, "User name or password error");
                        }catch (RemoteException e) {
                        }
                    }
                    return -1;
                }

                // The preview is built here, but it is registered in mPreviews only when the
                // posted task runs, so a caller may hold an id that the main loop does not know
                // yet.
                Preview preview = new Preview(nextPreviewId(), channel, surface, loginInfo, HkCamera.this);
                mMainLoop.postTask(Earl.bind(HkCamera.preparePreview, HkCamera.this, preview));
                return preview.id;
            }

            @Override
            public void startPreview(int previewId) throws RemoteException {
                L.e("host", "%s~ startPreview, previewId = %d", "NAME", previewId);
                mMainLoop.postTask(Earl.bind(HkCamera.startPreview, HkCamera.this, previewId));
            }

            @Override
            public void destoryPreview(int previewId) throws RemoteException {
                L.d("host", "%s~ end destoryPreview , PreViewId = %d", "NAME", previewId);
                mMainLoop.postTask(Earl.bind(HkCamera.destoryPreview, HkCamera.this, previewId));
            }
        };
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onInit() {
        try {
            // Init is marked done only when NET_DVR_Init returns true. A false return and any
            // Throwable, Errors included, both go to markInitError.
            if (mHCNetSDK.NET_DVR_Init()) {
                // The exception callback only logs type, user id and handle; it does not change
                // any preview or login state.
                mHCNetSDK.NET_DVR_SetExceptionCallBack(new ExceptionCallBack() {
                    @Override
                    public void fExceptionCallBack(int type, int userId, int handle) {
                        L.e("host", "fExceptionCallBack, type:%d, userId:%d, handle:%d", type, userId, handle);
                    }
                });
                // Sets the SDK connect time to 20_000 before any login, so each NET_DVR_Login_V30
                // call in loginNow runs under this setting.
                mHCNetSDK.NET_DVR_SetConnectTime(20_000);
                markInited();
            } else {
                markInitError("init error");
            }
        } catch (Throwable e) {
            markInitError(e.getMessage());
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onDestroy() {
        // Clears the callbacks, stops every preview and logs every login out, as when the player
        // dies, then calls NET_DVR_Cleanup.
        playerDied();
        mHCNetSDK.NET_DVR_Cleanup();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onPlayerDied() {
        playerDied();
    }

    /**
     * 开始播放
     */
    private static final Method1_0<HkCamera, Void, Integer> startPreview = new Method1_0<HkCamera, Void, Integer>(HkCamera.class, "startPreview") {
        @Override
        public Void run(HkCamera self, Params1<Integer> p) {
            self.startPreview(u(p.p1));
            return null;
        }
    };
    /**
     * An id that is unknown, already destroyed or not yet registered is ignored. The login happens
     * only when this preview's LoginInfo is logged out, and playing starts only if loginId ends up
     * at 0 or above.
     */
    private void startPreview(int previewId) {
        final Preview preview = mPreviews.get(previewId);
        if (preview == null) {
            return;
        }

        // Before logging this preview in, other logins are logged out, their previews stopped
        // first so that a later startPreview plays them again. With MAX_LOGIN_COUNT of 1, the
        // first entry with loginId >= 0 makes count 1, and from then on every entry visited is
        // passed to logout. Entries already at -1 return early there. This preview's own LoginInfo
        // is skipped in effect, because its loginId is still below 0.
        if (preview.loginInfo.loginId < 0) {
            int count = 0;
            final Set<LoginInfo> all = mLoginInfos.keySet();
            for (LoginInfo li : all) {
                if (li.loginId >= 0) {
                    count++;
                }

                if (count >= MAX_LOGIN_COUNT) {
                    for (Preview other : mLoginInfos.get(li)) {
                        other.stopPreview();
                    }
                    logout(li);
                }
            }

            loginNow(preview.loginInfo);
        }

        // After a failed loginNow, loginId is still below 0, so the preview is not started.
        // loginNow has already reported the error, and a later startPreview retries the login.
        if (preview.loginInfo.loginId >= 0) {
            preview.startPreview();
        }
    }

    /**
     * 停止播放
     */
    private static final Method1_0<HkCamera, Void, Integer> destoryPreview = new Method1_0<HkCamera, Void, Integer>(HkCamera.class, "destoryPreview") {
        @Override
        public Void run(HkCamera self, Params1<Integer> p) {
            self.destoryPreview(u(p.p1));
            return null;
        }
    };
    /**
     * Stops the preview before it is removed from mPreviews. The stop stage still reaches the
     * client through the preview's own id, but the logout stage sent below no longer includes this
     * preview.
     */
    private void destoryPreview(int previewId) {
        final Preview preview = mPreviews.get(previewId);
        if (preview == null) {
            return;
        }

        preview.stopPreview();
        mPreviews.remove(previewId);

        final List<Preview> previews = mLoginInfos.get(preview.loginInfo);
        if (previews == null) {
            return;
        }

        previews.remove(preview);
        // The login is dropped only when the last preview using this LoginInfo is destroyed, so
        // previews sharing one login keep playing while any of them remains.
        if (previews.isEmpty()) {
            mLoginInfos.remove(preview.loginInfo);
            logout(preview.loginInfo);
        }
    }

    /**
     * 准备播放，新建播放器
     */
    private static final Method1_0<HkCamera, Void, Preview> preparePreview = new Method1_0<HkCamera, Void, Preview>(HkCamera.class, "preparePreview") {
        @Override
        public Void run(HkCamera self, Params1<Preview> p) {
            self.preparePreview(p.p1);
            return null;
        }
    };
    /**
     * Runs on mMainLoop. If a registered preview already has equal credentials, the new preview is
     * rebuilt around that same LoginInfo instance. This lets previews share one loginId and one
     * deviceInfo. loginNow and logout find previews by reference (==), so without this reuse they
     * would miss previews whose credentials are equal but whose objects differ.
     */
    private void preparePreview(Preview preview) {
        // Scans the registered previews by index; the first one with equal credentials supplies
        // the LoginInfo instance to reuse.
        final int c = mPreviews.size();

        for (int i = 0; i < c; i++) {
            final Preview registered = mPreviews.valueAt(i);
            if (registered.loginInfo.equals(preview.loginInfo)) {
                preview = new Preview(preview.id, preview.channel, preview.surface, registered.loginInfo, this);
                break;
            }
        }

        // Registered before loginNow runs, because loginNow sends login stages and errors only to
        // previews found in mPreviews.
        mPreviews.put(preview.id, preview);

        List<Preview> previews = mLoginInfos.get(preview.loginInfo);
        if (previews == null) {
            previews = new ArrayList<>(2);
            mLoginInfos.put(preview.loginInfo, previews);
        }

        previews.add(preview);

        // Counts logins that are active now. Example: another camera is logged in with loginId 3
        // and this preview's LoginInfo is new. Count is 1, which reaches MAX_LOGIN_COUNT of 1, and
        // loginId is -1, so the method returns. The preview stays registered but idle until
        // startPreview logs the other camera out.
        int count = 0;
        final Set<LoginInfo> all = mLoginInfos.keySet();
        for (LoginInfo li : all) {
            if (li.loginId >= 0) {
                count++;
            }
        }

        if (count >= MAX_LOGIN_COUNT && preview.loginInfo.loginId < 0) {
            return;
        }

        boolean logined = preview.loginInfo.loginId >= 0;

        // A null result means the login failed; the preview stays registered with loginId -1 so
        // that a later startPreview can retry.
        if (!logined && loginNow(preview.loginInfo) == null) {
            return;
        }

        // loginNow has already reported the login stage for this preview.
        preview.startPreview();
    }

    /**
     * 播放器挂了
     */
    private static final Method0_0<HkCamera, Void> playerDied = new Method0_0<HkCamera, Void>(HkCamera.class, "playerDied") {
        @Override
        public Void run(HkCamera self, Params0 p) {
            self.playerDied();
            return null;
        }
    };
    /**
     * The callback is cleared first, so the stops and logouts below send no stage callbacks.
     * Player errors still pass through handleError.
     */
    private void playerDied() {
        mCameraCallback = null;
        HKDevByConnect.getInstance().setIHkCameraCallback(null);

        final int c = mPreviews.size();
        for (int i = 0; i < c; i++) {
            final Preview preview = mPreviews.valueAt(i);
            preview.stopPreview();
        }
        // Every preview was stopped above, so clearing drops them all; any ids the client still
        // holds are ignored from now on.
        mPreviews.clear();

        // Logs out each login; logout skips entries already at -1 and resets every other entry to
        // -1, whether the SDK call works or not.
        final Set<LoginInfo> all = mLoginInfos.keySet();
        for (LoginInfo root : all) {
            logout(root);
        }
        mLoginInfos.clear();
    }

    /**
     * 立即登录
     */
    private LoginInfo loginNow(LoginInfo loginInfo) {
        // Writes the SDK result straight into loginInfo.loginId, so every preview sharing this
        // instance sees the login at once. deviceInfo is passed to the call and dumped afterwards
        // even when the login fails.
        final long startTime = SystemClock.elapsedRealtime();
        loginInfo.loginId = mHCNetSDK.NET_DVR_Login_V30(loginInfo.ip, loginInfo.port, loginInfo.user, loginInfo.pass, loginInfo.deviceInfo);
        printDeviceInfo(loginInfo.deviceInfo);
        final long endTime = SystemClock.elapsedRealtime();

        if (loginInfo.loginId < 0) {
            int error = mHCNetSDK.NET_DVR_GetLastError();
            final String msg = mHCNetSDK.NET_DVR_GetErrorMsg(mErrorPtr);
            L.e("host", "%s~ loginNow failed[%d ms], config:%s, errorCode:%d, msg:%s", NAME, endTime - startTime, loginInfo, error, msg);
            if(error == HK_USER_PASSWORD_ERROR) {
                ++CURRENT_NUMBER_OF_RETRIES;
                L.e("host", "%s~ loginNow failed[%d ms], currentNumber %d ", NAME, endTime - startTime, CURRENT_NUMBER_OF_RETRIES);
                // The counter is at least 1 right after the increment, so the first password error
                // already blacklists these credentials and resets the counter to 0.
                if (CURRENT_NUMBER_OF_RETRIES >= 1) {
                    L.e("host", "%s~ loginNow failed, CURRENT_NUMBER_OF_RETRIES %d ", NAME, CURRENT_NUMBER_OF_RETRIES);
                    // A new LoginInfo is stored, so the blacklist compares credentials only and
                    // holds no loginId or deviceInfo of a live login.
                    blackList.add(new LoginInfo(loginInfo.ip, loginInfo.port, loginInfo.user, loginInfo.pass));
                    CURRENT_NUMBER_OF_RETRIES = 0;
                }
            }
            // Matches previews by reference, which is why preparePreview reuses one LoginInfo
            // instance for equal credentials. Each matching preview gets the error through onCheck
            // under the login stage.
            if (mCameraCallback != null && mPreviews.size() != 0) {
                int c = mPreviews.size();
                for (int i = 0; i < c; i++) {
                    final Preview preview = mPreviews.valueAt(i);
                    if (preview.loginInfo == loginInfo) {
                        onCheck(preview.id, STAGE_LOGIN, error);
                    }
                }
            }
            return null;
        }

        L.d("host", "%s~ loginNow succeed[%d ms], config:%s, loginId:%d", NAME, endTime - startTime, loginInfo, loginInfo.loginId);
        if (mCameraCallback != null && mPreviews.size() != 0) {
            int c = mPreviews.size();
            for (int i = 0; i < c; i++) {
                final Preview preview = mPreviews.valueAt(i);
                if (preview.loginInfo == loginInfo) {
                    try {
                        mCameraCallback.onPreviewStageChnage(preview.id, STAGE_LOGIN);
                    } catch (RemoteException ignored) {
                    }
                }
            }
        }

        return loginInfo;
    }

    /**
     * 登出，离线
     */
    private void logout(LoginInfo loginInfo) {
        // A loginId below 0 means not logged in, so the call returns early; this lets callers pass
        // any LoginInfo, logged in or not.
        if (loginInfo.loginId < 0) {
            return;
        }

        // On success the login stage change is sent to each registered preview sharing this
        // instance. On failure, onCheck gets the SDK error instead.
        if (mHCNetSDK.NET_DVR_Logout_V30(loginInfo.loginId)) {
            L.d("host", "%s~ logoutNow succeed:%s", NAME, loginInfo);
            loginInfo.loginId = -1;
            if (mCameraCallback != null && mPreviews.size() != 0) {
                int c = mPreviews.size();
                for (int i = 0; i < c; i++) {
                    final Preview preview = mPreviews.valueAt(i);
                    if (preview.loginInfo == loginInfo) {
                        try {
                            mCameraCallback.onPreviewStageChnage(preview.id, STAGE_LOGOUT);
                        } catch (RemoteException ignored) {
                        }
                    }
                }
            }
        } else {
            int error = mHCNetSDK.NET_DVR_GetLastError();
            String msg = mHCNetSDK.NET_DVR_GetErrorMsg(mErrorPtr);
            L.e("host", "%s~ logoutNow failed:%s, errorCode:%d, msg:%s", NAME, loginInfo, error, msg);
            // loginId is reset even when the SDK logout fails, so the host treats the login as
            // gone, and a later startPreview logs in again.
            loginInfo.loginId = -1;
            if (mCameraCallback != null && mPreviews.size() != 0) {
                int c = mPreviews.size();
                for (int i = 0; i < c; i++) {
                    final Preview preview = mPreviews.valueAt(i);
                    if (preview.loginInfo == loginInfo) {
                        onCheck(preview.id, STAGE_LOGOUT, error);
                    }
                }
            }
        }
    }

    /**
     * 监听播放器状态
     */
    private static final Method1_0<HkCamera, Void, IHkCameraCallback> setupCallback = new Method1_0<HkCamera, Void, IHkCameraCallback>(HkCamera.class, "setupCallback") {
        @Override
        public Void run(HkCamera self, Params1<IHkCameraCallback> p) {
            self.setupCallback(p.p1);
            return null;
        }
    };
    /**
     * Keeps the same callback in HKDevByConnect, which receives the errors that onCheck and
     * notfiyError forward. Passing null turns reports off in both places.
     */
    private void setupCallback(IHkCameraCallback callback) {
        mCameraCallback = callback;
        HKDevByConnect.getInstance().setIHkCameraCallback(mCameraCallback);
    }

    /**
     * Only forwards to HKDevByConnect.check, which gets the arguments in the order error code,
     * preview id, stage. Callers check mCameraCallback themselves first.
     */
    private void onCheck(int previewId, String stage, int errorCode) {
        HKDevByConnect.getInstance().check(errorCode, previewId, stage);
    }
    /**
     * 输出设备信息
     */
    private void printDeviceInfo(NET_DVR_DEVICEINFO_V30 deviceInfo) {
        // Debug dump of the device info after each login attempt; a null info is logged and
        // skipped.
        if (deviceInfo == null) {
            L.e("host", "%s~ printDeviceInfo, null info!", name);
            return;
        }

        L.d("host", "%s~ printDeviceInfo=======================", name);
        L.d("host", "%s~ --> serialNumber:%s", name, Arrays.toString(deviceInfo.sSerialNumber));
        L.d("host", "%s~ --> alarmInNum:%d", name, deviceInfo.byAlarmInPortNum);
        L.d("host", "%s~ --> alarmOutNum:%d", name, deviceInfo.byAlarmOutPortNum);
        L.d("host", "%s~ --> diskNum:%d", name, deviceInfo.byDiskNum);
        L.d("host", "%s~ --> dvrType:%d", name, deviceInfo.byDVRType);
        L.d("host", "%s~ --> channelNum:%d", name, deviceInfo.byChanNum);
        L.d("host", "%s~ --> channelStart:%d", name, deviceInfo.byStartChan);
        L.d("host", "%s~ --> audioChannelNum:%d", name, deviceInfo.byAudioChanNum);
        L.d("host", "%s~ --> ipChannelNum:%d", name, deviceInfo.byIPChanNum);
        L.d("host", "%s~ --> zeroChannelNum:%d", name, deviceInfo.byZeroChanNum);
        L.d("host", "%s~ --> devType:%d", name, deviceInfo.wDevType);
        L.d("host", "%s~ --> dChannelNum:%d", name, deviceInfo.byHighDChanNum);
        L.d("host", "%s~ --> dChannelStart:%d", name, deviceInfo.byStartDChan);
    }

    /**
     * Counts only player error 32 seen in the got-data stage. mPortErrorCount is never reset in
     * this class. Once it reaches MAX_GET_PORT_ERROR (5), any later call ends the whole process,
     * whatever the stage.
     */
    private void handleError(int errorCode, String stage) {
        if (STAGE_GOT_DATA.equals(stage) && errorCode == 32) {
            mPortErrorCount++;
        }

        if (mPortErrorCount >= MAX_GET_PORT_ERROR) {
            L.e("host", "%s~ handleError, getPort error[32] too many times[%d], kill process!", NAME, mPortErrorCount);
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }

    /**
     * 播放信息
     */
    private static class Preview implements RealPlayCallBack {
        /**
         * Owns one network stream and one Player port for one Surface. startPreview opens the
         * stream with NET_DVR_RealPlay_V40, with this object as the data callback.
         * fRealDataCallBack opens the player on the first system header and feeds the later data.
         * stopPreview undoes both sides.
         */
        private static final String TAG = "Preview";
        private final int id;

        private final Surface surface;
        private final SurfaceHolder surfaceHolder;

        private final Player mPlayer = Player.getInstance();
        private final HCNetSDK mHCNetSDK = HCNetSDK.getInstance();
        private final INT_PTR mErrorPtr = new INT_PTR();

        /**
         * Player port, -1 until a system header in fRealDataCallBack gets one from Player.getPort;
         * stopPreview puts it back to -1.
         */
        private int mPlayPort = -1;
        /**
         * Set on each startPreview, so the got-data stage is sent once per start, on the first
         * data block the player accepts.
         */
        private boolean mFirstGotData;
        private boolean mNotifyPictureError;
        /**
         * Guards against starting twice. It is set before RealPlay is tried, so a failed start
         * still needs stopPreview before another startPreview takes effect.
         */
        private boolean mPreviewStarted;
        /**
         * Handle from NET_DVR_RealPlay_V40; a value below 0 tells stopPreview that there is
         * nothing to stop.
         */
        private int mPlayId = -1;
        private final int channel;
        private final LoginInfo loginInfo;

        private final HkCamera mHkCamera;

        private Preview(int id, int channel, Surface surface, LoginInfo loginInfo, HkCamera hkCamera) {
            this.id = id;
            this.channel = channel;
            this.surface = surface;
            this.mHkCamera = hkCamera;
            this.loginInfo = loginInfo;

            // Player.play takes a SurfaceHolder, so this wrapper hands it the client's Surface.
            surfaceHolder = new SimpleSurfaceHolder() {
                @Override
                public Surface getSurface() {
                    return Preview.this.surface;
                }
            };
        }

        /**
         * Reports an SDK error: the last HCNetSDK error is always logged, but it goes to
         * HKDevByConnect only while a client callback is set.
         */
        private void notfiyError(@Stage String stage, String marker, Object... args) {
            int error = mHCNetSDK.NET_DVR_GetLastError();
            final String msg = mHCNetSDK.NET_DVR_GetErrorMsg(mErrorPtr);
            L.e("host", "%s~ %s, errorCode:%d, msg:%s", NAME, String.format(marker, args), error, msg);

            if (mHkCamera.mCameraCallback == null) {
                return;
            }

            HKDevByConnect.getInstance().check(error, id, stage);
        }

        /**
         * Reports a Player error for the current port. It goes to handleError before the callback
         * check, so the kill counter grows even with no client listening.
         */
        private void notfiyPlayerError(@Stage String stage, String marker, Object... args) {
            int error = mPlayer.getLastError(mPlayPort);
            L.e("host", "%s~ %s, player error:%d", NAME, String.format(marker, args), error);

            mHkCamera.handleError(error, stage);

            if (mHkCamera.mCameraCallback == null) {
                return;
            }
            try {
                mHkCamera.mCameraCallback.onError(id, stage, error, null);
            } catch (RemoteException ignored) {
            }
        }

        /**
         * Logs the stage, then sends it to the client if a callback is set; a RemoteException from
         * a dead client is ignored.
         */
        private void notifyStage(@Stage String stage, String marker, Object... args) {
            L.d("host", "%s~ %s", NAME, String.format(marker, args));

            if (mHkCamera.mCameraCallback == null) {
                return;
            }
            try {
                mHkCamera.mCameraCallback.onPreviewStageChnage(id, stage);
            } catch (RemoteException ignored) {
            }
        }

        /**
         * 开始播放
         */
        private void startPreview() {
            // Repeated starts are ignored until stopPreview clears mPreviewStarted.
            if (mPreviewStarted) {
                return;
            }

            mPreviewStarted = true;

            int channel = this.channel;
            final long startTime = SystemClock.elapsedRealtime();

            // A channel of 0 or less means the device chooses. With analog channels (byChanNum >
            // 0) the first analog channel is used; otherwise, with IP channels, the first digital
            // one is used. For example, channel 0, byChanNum 0, byIPChanNum 4 and byStartDChan 33
            // give channel 33. This relies on deviceInfo having been filled at login.
            if (channel <= 0) {
                if (loginInfo.deviceInfo.byChanNum > 0) {
                    channel = loginInfo.deviceInfo.byStartChan;
                } else if (loginInfo.deviceInfo.byIPChanNum > 0) {
                    channel = loginInfo.deviceInfo.byStartDChan;
                } else {
                    channel = this.channel;
                }
            }
            final NET_DVR_PREVIEWINFO previewInfo = new NET_DVR_PREVIEWINFO();
            previewInfo.lChannel = channel;
            previewInfo.dwStreamType = 0;
            previewInfo.bBlocked = 1;
            // Reset before RealPlay, because this object's data callback follows from that call.
            mFirstGotData = true;
            mNotifyPictureError = false;
            mPlayId = mHCNetSDK.NET_DVR_RealPlay_V40(loginInfo.loginId, previewInfo, this);

            final long endTime = SystemClock.elapsedRealtime();

            if (mPlayId < 0) {
                notfiyError(STAGE_START_PREVIEW, "startPreview[%d - %d] failed[%d ms]", id, this.channel, endTime - startTime);
            } else {
                notifyStage(STAGE_START_PREVIEW, "startPreview[%d - %d] succeed[%d ms], playId:%d", id, this.channel, endTime - startTime, mPlayId);
            }
        }

        /**
         * 结束播放
         */
        private void stopPreview() {
            // Cleared before the early return, so a preview whose RealPlay failed can be started
            // again.
            mPreviewStarted = false;

            if (mPlayId < 0) {
                return;
            }

            // Detaches the Surface from the player port before the network stream and the port are
            // released.
            mPlayer.setVideoWindow(mPlayPort, 0, null);
            L.d("host", "%s~ stopPreview[%d] free surface", NAME, id);

            // Network play is stopped before the player is stopped, closed and freed. A failed
            // network stop is reported and the player is still released. After a failed player
            // step, port and id go back to -1, so a later stop does not reuse stale handles.
            if (!mHCNetSDK.NET_DVR_StopRealPlay(mPlayId)) {
                notfiyError(STAGE_STOP_PREVIEW, "stopPreview[%d] NET_DVR_StopRealPlay failed", id);
            } else {
                L.d("host", "%s~ stopPreview[%d] NET_DVR_StopRealPlay", NAME, id);
            }

            if (!mPlayer.stop(mPlayPort)) {
                notfiyPlayerError(STAGE_STOP_PREVIEW, "stopPreview[%d] stop failed", id);
                mPlayPort = -1;
                mPlayId = -1;
                return;
            }
            L.d("host", "%s~ stopPreview[%d] stop", NAME, id);

            if (!mPlayer.closeStream(mPlayPort)) {
                notfiyPlayerError(STAGE_STOP_PREVIEW, "stopPreview[%d] closeStream failed", id);
                mPlayPort = -1;
                mPlayId = -1;
                return;
            }
            L.d("host", "%s~ stopPreview[%d] closeStream", NAME, id);

            if (!mPlayer.freePort(mPlayPort)) {
                notfiyPlayerError(STAGE_STOP_PREVIEW, "stopPreview[%d] freePort failed", id);
                mPlayPort = -1;
                mPlayId = -1;
                return;
            }
            L.d("host", "%s~ stopPreview[%d] freePort", NAME, id);

            mPlayPort = -1;
            mPlayId = -1;

            notifyStage(STAGE_STOP_PREVIEW, "stopPreview[%d]", id);
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public void fRealDataCallBack(int handle, int dataType, byte[] buffer, int size) {
            // A system header sets up the player port once. Any other data type is treated as
            // stream data and fed to that port.
            if (HCNetSDK.NET_DVR_SYSHEAD == dataType) {
                /* 系统头数据 */
                if (mPlayPort >= 0) {
                    // A port is already held, so a later header is skipped. This is also true
                    // after a failed setup step below, which returns without releasing the port.
                    return;
                }

                mPlayPort = mPlayer.getPort();
                if (mPlayPort == -1) {
                    notfiyPlayerError(STAGE_GOT_DATA, "preview[%d] got data[getPort] failed", id);
                    return;
                }
                L.d("host", "%s~ preview[%d] got data[getPort]:%d", TAG, id, mPlayPort);

                // A header with no bytes keeps the port but opens no stream.
                if (size <= 0) {
                    return;
                }

                // 实时流模式
                if (!mPlayer.setStreamOpenMode(mPlayPort, 0)) {
                    notfiyPlayerError(STAGE_GOT_DATA, "preview[%d] got data[setStreamOpenMode] failed", id);
                    return;
                }
                L.d("host", "%s~ preview[%d] got data[setStreamOpenMode]", TAG, id);

                if (!mPlayer.openStream(mPlayPort, buffer, size, 2 * 1024 * 1024)) {
                    notfiyPlayerError(STAGE_GOT_DATA, "preview[%d] got data[openStream] failed", id);
                    return;
                }
                L.d("host", "%s~ preview[%d] got data[openStream]", TAG, id);

                if (!mPlayer.setHardDecode(mPlayPort, 1)) {
                    notfiyPlayerError(STAGE_GOT_DATA, "preview[%d] got data[setHardDecode] failed", id);
                    return;
                }
                L.d("host", "%s~ preview[%d] got data[setHardDecode]", TAG, id);

                // Playing starts only after the stream is opened and hardware decoding is set, in
                // that order; any failure is reported under the got-data stage and stops the
                // setup.
                if (!mPlayer.play(mPlayPort, surfaceHolder)) {
                    notfiyPlayerError(STAGE_GOT_DATA, "preview[%d] got data[play] failed", id);
                    return;
                }
                L.d("host", "%s~ preview[%d] got data[play]", TAG, id);
            } else {
                /* 码流数据 */
                if (!mPlayer.inputData(mPlayPort, buffer, size)) {
                    L.e("host", "%s~ preview[%d] got data[inputData] failed:%d", TAG, id, mPlayer.getLastError(mPlayPort));
                    // Stays set after the first failed input, until the next startPreview resets
                    // it.
                    if (!mNotifyPictureError) {
                        mNotifyPictureError = true;
                    }
                } else {
                    // The got-data stage is sent only on a successful input, so a stream that
                    // never decodes never reports got-data.
                    if (mFirstGotData) {
                        mFirstGotData = false;
                        notifyStage(STAGE_GOT_DATA, "preview[%d] got data", id);
                    }
                }
            }
        }
    }

    /**
     * 登录信息
     */
    private static class LoginInfo {
        public final String ip;
        public final int port;
        public final String user;
        public final String pass;
        /**
         * Allocated per instance and filled by the login call; startPreview reads its channel
         * fields to choose a channel.
         */
        public final NET_DVR_DEVICEINFO_V30 deviceInfo;
        /**
         * -1 means not logged in; loginNow writes the SDK handle here and logout puts it back to
         * -1.
         */
        public int loginId;

        private LoginInfo(String ip, int port, String user, String pass) {
            this.ip = ip;
            this.port = port;
            this.user = user;
            this.pass = pass;
            deviceInfo = new NET_DVR_DEVICEINFO_V30();
            loginId = -1;
        }

        @Override
        public boolean equals(Object o) {
            // Equality uses ip, port, user and pass only, so blacklist checks and map lookups
            // treat two logins with the same credentials as one, whatever their loginId.
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            LoginInfo loginInfo = (LoginInfo) o;

            if (port != loginInfo.port) return false;
            if (ip != null ? !ip.equals(loginInfo.ip) : loginInfo.ip != null) return false;
            if (user != null ? !user.equals(loginInfo.user) : loginInfo.user != null) return false;
            return pass != null ? pass.equals(loginInfo.pass) : loginInfo.pass == null;

        }

        @Override
        public int hashCode() {
            // Uses the same four fields as equals, so changing loginId or deviceInfo never moves a
            // key inside mLoginInfos.
            int result = ip != null ? ip.hashCode() : 0;
            result = 31 * result + port;
            result = 31 * result + (user != null ? user.hashCode() : 0);
            result = 31 * result + (pass != null ? pass.hashCode() : 0);
            return result;
        }

        @Override
        public String toString() {
            final StringBuilder sb = new StringBuilder();
            sb.append("LoginInfo{");
            sb.append("ip='").append(ip).append('\'');
            sb.append(", port=").append(port);
            sb.append(", user='").append(user).append('\'');
            // The password is printed as *** so that the login log lines do not carry it.
            sb.append(", pass='").append("***").append('}');
            return sb.toString();
        }
    }
    /**
     * Pairs a login id with a login state string.
     */
    private static class RunStateInfo {
    public  int loginId;
        public String loginState;

        public RunStateInfo(int loginId,String loginState) {
            this.loginId = loginId;
            this.loginState = loginState;
        }
    }
}

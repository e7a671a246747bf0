/*
 * Holds one recorder's connection settings and a remote callback, sorts SDK error codes into
 * categories and reports them to the callback as text, always from the app's background loop. A
 * channel error takes a longer path: the settings are copied, and on the background loop a fresh
 * login reads the start channel and the available channels. It then builds an advice message that
 * includes those channels as JSON, logs out, and reports the message with code 4 and type
 * channelError. setDevInfo and setIHkCameraCallback need to run before check, because their values
 * are copied when a report is posted.
 */
package ashy.earl.unstable_hk_camera.hkchannel;

import android.os.RemoteException;
import android.util.Log;

import ashy.earl.common.app.App;
import ashy.earl.common.closure.Earl;
import ashy.earl.common.closure.Method0_0;
import ashy.earl.common.closure.Method1_0;
import ashy.earl.common.closure.Method2_0;
import ashy.earl.common.closure.Method5_0;
import ashy.earl.common.closure.Params0;
import ashy.earl.common.closure.Params1;
import ashy.earl.common.closure.Params2;
import ashy.earl.common.closure.Params5;
import ashy.earl.common.task.MessageLoop;
import ashy.earl.unstable_hk_camera.IHkCameraCallback;

import com.google.gson.Gson;

import java.util.List;

public class HKDevByConnect {
    private final String TAG = "HKDevByConnect";

    private static HKDevByConnect instance = null;

    private HKChannelPars hkChannelPars;
    private final MessageLoop mBgLoop;

    private String IP = null;
    private String port = null;
    private String userName = null;
    private String password = null;
    private int channel;
    private IHkCameraCallback iHkCameraCallback;

    /**
     * Lock-free fast path once created; the locked second check keeps two first callers from each
     * creating an instance.
     */
    public static HKDevByConnect getInstance() {
        if (instance != null) {
            return instance;
        }
        synchronized (HKDevByConnect.class) {
            if (instance == null) {
                instance = new HKDevByConnect();
            }
        }
        return instance;
    }

    /**
     * These values are read only when a channel error occurs, when uploadChannel copies them into
     * a DevNetInfo.
     */
    public void setDevInfo(String IP, String port, String userName, String password, int channel) {
        this.IP = IP;
        this.port = port;
        this.userName = userName;
        this.password = password;
        this.channel = channel;
    }

    public void setIHkCameraCallback(IHkCameraCallback iHkCameraCallback) {
        this.iHkCameraCallback = iHkCameraCallback;
    }

    private HKDevByConnect() {
        hkChannelPars = new HKChannelPars();
        // All tasks from this class run on the app's background loop, off the main thread, since
        // the channel report logs in to the device and queries it.
        mBgLoop = App.getBgLoop();

    }

    /**
     * Initializes the SDK on the calling thread.
     */
    public void init() {
        hkChannelPars.init();
    }

    private static int NOTIFY_ERROR_CODE_CHANNEL = 1;

    /**
     * 负责在SDK运行过程中的错误处理
     */
    public void check(int iErrorCode, int previewId, String type) {
        // Categories are tried in the order config, channel, net, disk, and the first match
        // decides; codes in no category get the generic text. Channel errors are not reported
        // here; they start the re-login report instead.
        if (HKErrorCodeUtil.isConfigError(iErrorCode)) {
            notifyError(HKErrorCodeUtil.configCodeToString(iErrorCode), previewId, iErrorCode, type);
        } else if (HKErrorCodeUtil.isChannelError(iErrorCode)) {
            uploadChannel(previewId);
        } else if (HKErrorCodeUtil.isNetError(iErrorCode)) {
            notifyError(HKErrorCodeUtil.netCodeToString(iErrorCode), previewId, iErrorCode, type);
        } else if (HKErrorCodeUtil.isDiskError(iErrorCode)) {
            notifyError(HKErrorCodeUtil.diskCodeToString(iErrorCode), previewId, iErrorCode, type);
        } else {
            notifyError(HKErrorCodeUtil.getNonCommonErrorToString(iErrorCode), previewId, iErrorCode, type);
        }
    }

    /**
     * Renders on the calling thread, not through the background loop.
     */
    public void renderPrivateData(int iLogId) {
        if (hkChannelPars != null) {
            hkChannelPars.renderPrivateData_jna(iLogId);
        }
    }

    //----- private method -------
    private void uploadChannel(int previewId) {
        // The settings are copied now, so a later setDevInfo does not change this pending report.
        DevNetInfo devNetInfo = new DevNetInfo(IP, port, userName, password);
        devNetInfo.channel = channel;
        mBgLoop.postTask(Earl.bind(onUploadChan, this, devNetInfo, previewId));
    }

    private void notifyError(String errorStr, int previewId, int errorCode, String type) {
       // The callback is bound when the task is posted, so a callback set afterwards does not
       // receive this report.
       mBgLoop.postTask(Earl.bind(onNotifyError, this, errorStr, previewId, errorCode, type, iHkCameraCallback));
    }

    private void onInit() {
        hkChannelPars.init();
    }

    /**
     * Each static method object forwards a task posted for it to the matching private method,
     * unpacking the bound parameters in order.
     */
    private static final Method0_0<HKDevByConnect, Void> onInit = new Method0_0<HKDevByConnect, Void>(HKDevByConnect.class, "onInit") {
        @Override
        public Void run(HKDevByConnect target, Params0 p) {
            target.onInit();
            return null;
        }
    };

    private void onRenderPrivateData(int iLogId) {
        if (hkChannelPars != null) {
            hkChannelPars.renderPrivateData_jna(iLogId);
        }
    }
    private static final Method1_0<HKDevByConnect, Void, Integer> onRenderPrivateData = new Method1_0<HKDevByConnect, Void, Integer>(HKDevByConnect.class, "onRenderPrivateData") {
        @Override
        public Void run(HKDevByConnect target, Params1<Integer> p) {
            target.onRenderPrivateData(p.p1);
            return null;
        }
    };

    private void onUploadChan(DevNetInfo devNetInfo, int previewId) {
        // Missing or invalid settings drop the report without notifying anyone.
        if (devNetInfo == null || !devNetInfo.checkNetInfo()) {
            return;
        }
        int iLogID = hkChannelPars.onLogin(devNetInfo);
        String text = "";
        String errorStr = "";
        // When the login fails, the report carries the SDK's last error code and message instead
        // of channel advice.
        if (iLogID >= 0) {
            int startChannel = hkChannelPars.getStartChannel(iLogID);
            // Warns when the configured channel is below the start channel, e.g. channel 1 against
            // start channel 33.
            if (devNetInfo.channel < startChannel) {
                text = "当前填入的通道号" + devNetInfo.channel + " 小于此硬盘录像机的起始通道号" + startChannel + ",请检查并重新填写。";
            }
            // 获取目前可用的通道号
            List<IPChanBean> ipChanBeans = hkChannelPars.getDVRConfig(iLogID, 0);
            Gson gson = new Gson();
            // getDVRConfig returns null on failure, which Gson writes as the text null.
            String chanJsonList = gson.toJson(ipChanBeans);
            if (!"".equals(text)) {
                // With start channel 33, the advice says numbering begins from 32 and that
                // recorder channel 1 becomes 33; the warning goes in front only when one was set.
                errorStr = text + "你也许可以看看下面这些通道号能不能满足你的需要(由于此设备起始通道号是从" + (startChannel - 1) + "开始，则硬盘录像机上的通道1需要加" + (startChannel - 1) + "变成" + startChannel + ")：" + chanJsonList;
            } else {
                errorStr = "你也许可以看看下面这些通道号能不能满足你的需要(由于此设备起始通道号是从" + (startChannel - 1) + "开始，则硬盘录像机上的通道1需要加" + (startChannel - 1) + "变成" + startChannel + ")：" + chanJsonList;
            }
        } else {
            errorStr = "error:" + hkChannelPars.getLastError() + " , " + hkChannelPars.getLastErrorMsg();
        }
        // The temporary login is ended before the report is posted.
        hkChannelPars.onLogout(iLogID);
        // Whatever code triggered it, the report goes out as code 4 with type channelError, posted
        // to the loop again rather than called directly.
        notifyError(errorStr, previewId, 4, "channelError");
    }
    private static final Method2_0<HKDevByConnect, Void, DevNetInfo, Integer> onUploadChan = new Method2_0<HKDevByConnect, Void, DevNetInfo, Integer>(HKDevByConnect.class, "onUploadChan") {
        @Override
        public Void run(HKDevByConnect target, Params2<DevNetInfo, Integer> p) {
            target.onUploadChan(p.p1, p.p2);
            return null;
        }
    };

    /**
     * @param errorStr       错误信息
     * @param errorCode      错误码
     */
    private void onNotifyError(String errorStr, int previewId, int errorCode, String type, IHkCameraCallback iHkCameraCallback) {
        // A null callback is only logged; a RemoteException from the remote call is printed and
        // dropped.
        if (iHkCameraCallback != null) {
            try {
                Log.d(TAG, "onNotifyError: errorStr =  " + errorStr);
                iHkCameraCallback.onError(previewId, type, errorCode, errorStr);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        } else {
            Log.d(TAG, "onNotifyError: IHkCameraCallback is null");
        }
    }
    private static final Method5_0<HKDevByConnect, Void, String, Integer, Integer, String, IHkCameraCallback> onNotifyError = new Method5_0<HKDevByConnect, Void, String, Integer, Integer, String, IHkCameraCallback>(HKDevByConnect.class, "onNotifyError") {
        @Override
        public Void run(HKDevByConnect target, Params5<String, Integer, Integer, String, IHkCameraCallback> p) {
            target.onNotifyError(p.p1, p.p2, p.p3, p.p4, p.p5);
            return null;
        }
    };
}

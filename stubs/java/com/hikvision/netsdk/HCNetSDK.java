// Stand-in for the vendor device SDK (com.hikvision.netsdk.HCNetSDK), simulated: one recorder
// read from a settings file, no network traffic. The file is stubs/recorder.properties (relative
// to the working directory), or the one the system property recorder.settings names; a system
// property with a key's name overrides that key. The settings are read by NET_DVR_Init.
package com.hikvision.netsdk;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

public class HCNetSDK {
    public static final int NET_DVR_SYSHEAD = 1;
    public static final int NET_DVR_GET_IPPARACFG_V40 = 1001;
    public static final int NET_DVR_GET_DIGITAL_CHANNEL_STATE = 1002;

    /** Data type of the stream packets that follow the system header. */
    private static final int STREAM_DATA = 2;

    private static final int NO_ERROR = 0;
    private static final int PASSWORD_ERROR = 1;
    private static final int NOT_INIT = 3;
    private static final int CHANNEL_ERROR = 4;
    private static final int CONNECT_FAILED = 7;
    /** Bad argument: unknown login or play handle, null struct, unknown command. */
    private static final int PARAMETER_ERROR = 17;

    private static final String SETTINGS = "recorder.settings";
    private static final String DEFAULT_SETTINGS = "stubs/recorder.properties";

    private static final long PACKET_INTERVAL_MS = 40;
    private static final int PACKET_SIZE = 1024;
    private static final byte[] SYSTEM_HEADER = "SIMULATED-RECORDER-SYSHEAD".getBytes(StandardCharsets.US_ASCII);

    private static final HCNetSDK sInstance = new HCNetSDK();

    private final ThreadLocal<Integer> mLastError = ThreadLocal.withInitial(() -> NO_ERROR);

    private boolean mInited;
    private String mAddress;
    private int mPort;
    private String mUser;
    private String mPassword;
    private int mAnalogChannels;
    private int mAnalogStart;
    private int mIpStart;
    private String[] mIpAddresses;

    private int mNextLoginId;
    private int mNextPlayHandle;
    private final Set<Integer> mLogins = new HashSet<>();
    private final Map<Integer, Stream> mStreams = new HashMap<>();

    public static HCNetSDK getInstance() {
        return sInstance;
    }

    /**
     * Reads the recorder's settings. Fails when the file cannot be read or a value is missing.
     */
    public boolean NET_DVR_Init() {
        Properties settings = new Properties();
        synchronized (this) {
            try (InputStream in = new FileInputStream(System.getProperty(SETTINGS, DEFAULT_SETTINGS))) {
                settings.load(in);
                mAddress = setting(settings, "recorder.address");
                mPort = Integer.parseInt(setting(settings, "recorder.port"));
                mUser = setting(settings, "recorder.user");
                mPassword = setting(settings, "recorder.password");
                mAnalogChannels = Integer.parseInt(setting(settings, "recorder.analog.channels"));
                mAnalogStart = Integer.parseInt(setting(settings, "recorder.analog.start"));
                mIpStart = Integer.parseInt(setting(settings, "recorder.ip.start"));
                String addresses = setting(settings, "recorder.ip.addresses").trim();
                mIpAddresses = addresses.isEmpty() ? new String[0] : addresses.split("\\s*,\\s*");
            } catch (IOException | RuntimeException e) {
                System.err.println("HCNetSDK stand-in: cannot read the recorder settings: " + e);
                return fail(PARAMETER_ERROR);
            }
            mInited = true;
        }
        return ok();
    }

    /**
     * De-initialises: ends every stream and login; later calls fail with error 3 until the next
     * NET_DVR_Init.
     */
    public boolean NET_DVR_Cleanup() {
        List<Stream> streams;
        synchronized (this) {
            if (!mInited) {
                return fail(NOT_INIT);
            }
            mInited = false;
            mLogins.clear();
            streams = new ArrayList<>(mStreams.values());
            mStreams.clear();
        }
        for (Stream stream : streams) {
            stream.end();
        }
        return ok();
    }

    /**
     * callBack is ignored: nothing is stored or ever called. The real SDK registers it to report
     * exceptions such as a lost connection.
     */
    public synchronized boolean NET_DVR_SetExceptionCallBack(ExceptionCallBack callBack) {
        if (!mInited) {
            return fail(NOT_INIT);
        }
        return ok();
    }

    /**
     * waitTime is ignored here. The real SDK uses it as the connect timeout for later logins.
     */
    public synchronized boolean NET_DVR_SetConnectTime(int waitTime) {
        if (!mInited) {
            return fail(NOT_INIT);
        }
        return ok();
    }

    /**
     * Checks address and port (else error 7), then user and password (else error 1), and fills
     * deviceInfo. Returns the login id, or -1.
     */
    public synchronized int NET_DVR_Login_V30(String address, int port, String user, String password,
            NET_DVR_DEVICEINFO_V30 deviceInfo) {
        if (!mInited) {
            fail(NOT_INIT);
            return -1;
        }
        if (deviceInfo == null) {
            fail(PARAMETER_ERROR);
            return -1;
        }
        if (!mAddress.equals(address) || mPort != port) {
            fail(CONNECT_FAILED);
            return -1;
        }
        if (!mUser.equals(user) || !mPassword.equals(password)) {
            fail(PASSWORD_ERROR);
            return -1;
        }
        // The serial number is a fixed text, where the real SDK reports the device's own serial.
        copy("SIMULATED-RECORDER", deviceInfo.sSerialNumber);
        deviceInfo.byChanNum = (byte) mAnalogChannels;
        deviceInfo.byStartChan = (byte) mAnalogStart;
        deviceInfo.byIPChanNum = (byte) mIpAddresses.length;
        deviceInfo.byHighDChanNum = (byte) (mIpAddresses.length >> 8);
        deviceInfo.byStartDChan = (byte) mIpStart;
        int loginId = mNextLoginId++;
        mLogins.add(loginId);
        ok();
        return loginId;
    }

    /**
     * Ends the login; its streams stop sending, but their handles stay until NET_DVR_StopRealPlay.
     */
    public boolean NET_DVR_Logout_V30(int userId) {
        List<Stream> streams = new ArrayList<>();
        synchronized (this) {
            if (!mInited) {
                return fail(NOT_INIT);
            }
            if (!mLogins.remove(userId)) {
                return fail(PARAMETER_ERROR);
            }
            for (Stream stream : mStreams.values()) {
                if (stream.userId == userId) {
                    streams.add(stream);
                }
            }
        }
        for (Stream stream : streams) {
            stream.end();
        }
        return ok();
    }

    /**
     * Fails with error 4 for a channel the recorder lacks. Otherwise starts a thread of its own
     * that sends the system header, then stream packets, to callBack until the stream stops.
     * Returns the play handle, or -1.
     */
    public synchronized int NET_DVR_RealPlay_V40(int userId, NET_DVR_PREVIEWINFO previewInfo, RealPlayCallBack callBack) {
        if (!mInited) {
            fail(NOT_INIT);
            return -1;
        }
        if (!mLogins.contains(userId) || previewInfo == null || callBack == null) {
            fail(PARAMETER_ERROR);
            return -1;
        }
        // Only lChannel is read from previewInfo. The real SDK also acts on its other fields, such
        // as the stream type.
        int channel = previewInfo.lChannel;
        boolean analog = channel >= mAnalogStart && channel < mAnalogStart + mAnalogChannels;
        boolean ip = channel >= mIpStart && channel < mIpStart + mIpAddresses.length
                && !mIpAddresses[channel - mIpStart].isEmpty();
        if (!analog && !ip) {
            fail(CHANNEL_ERROR);
            return -1;
        }
        int handle = mNextPlayHandle++;
        Stream stream = new Stream(handle, userId, callBack);
        mStreams.put(handle, stream);
        stream.start();
        ok();
        return handle;
    }

    /**
     * Stops the stream; no callback comes after this returns (unless a callback is still running
     * after a one second wait).
     */
    public boolean NET_DVR_StopRealPlay(int realHandle) {
        Stream stream;
        synchronized (this) {
            if (!mInited) {
                return fail(NOT_INIT);
            }
            stream = mStreams.remove(realHandle);
            if (stream == null) {
                return fail(PARAMETER_ERROR);
            }
        }
        stream.end();
        return ok();
    }

    /**
     * NET_DVR_GET_IPPARACFG_V40 (group 0) fills the IP channel table from the settings, an empty
     * address leaving its slot unused;
     * NET_DVR_GET_DIGITAL_CHANNEL_STATE has nothing to fill.
     */
    public synchronized boolean NET_DVR_GetDVRConfig(int userId, int command, int channel, NET_DVR_CONFIG config) {
        if (!mInited) {
            return fail(NOT_INIT);
        }
        if (!mLogins.contains(userId)) {
            return fail(PARAMETER_ERROR);
        }
        if (command == NET_DVR_GET_IPPARACFG_V40 && channel == 0 && config instanceof NET_DVR_IPPARACFG_V40) {
            NET_DVR_IPPARACFG_V40 table = (NET_DVR_IPPARACFG_V40) config;
            table.dwDChanNum = mIpAddresses.length;
            table.dwStartDChan = mIpStart;
            for (int i = 0; i < table.byAnalogChanEnable.length; i++) {
                table.byAnalogChanEnable[i] = (byte) (i < mAnalogChannels ? 1 : 0);
            }
            for (int i = 0; i < table.struIPChanInfo.length; i++) {
                boolean used = i < mIpAddresses.length && !mIpAddresses[i].isEmpty();
                table.struIPChanInfo[i].byChannel = (byte) (used ? i + 1 : 0);
                table.struIPChanInfo[i].byIPID = (byte) (used ? i + 1 : 0);
                table.struIPDevInfo[i].byEnable = (byte) (used ? 1 : 0);
                copy(used ? mUser : "", table.struIPDevInfo[i].sUserName);
                copy(used ? mIpAddresses[i] : "", table.struIPDevInfo[i].struIP.sIpV4);
            }
            return ok();
        }
        // The struct is left untouched, whereas the real SDK fills it with each digital channel's
        // state.
        if (command == NET_DVR_GET_DIGITAL_CHANNEL_STATE && config instanceof NET_DVR_DIGITAL_CHANNEL_STATE) {
            return ok();
        }
        return fail(PARAMETER_ERROR);
    }

    /**
     * The last error of the calling thread (0 after a call that succeeded).
     */
    public int NET_DVR_GetLastError() {
        return mLastError.get();
    }

    /**
     * The calling thread's last error as text; errorNo receives its code.
     */
    public String NET_DVR_GetErrorMsg(INT_PTR errorNo) {
        int error = mLastError.get();
        if (errorNo != null) {
            errorNo.iValue = error;
        }
        switch (error) {
            case NO_ERROR:
                return "no error";
            case PASSWORD_ERROR:
                return "user name or password error";
            case NOT_INIT:
                return "SDK not initialised";
            case CHANNEL_ERROR:
                return "channel error";
            case CONNECT_FAILED:
                return "connect to device failed";
            case PARAMETER_ERROR:
                return "parameter error";
            default:
                return "error " + error;
        }
    }

    private boolean ok() {
        mLastError.set(NO_ERROR);
        return true;
    }

    private boolean fail(int error) {
        mLastError.set(error);
        return false;
    }

    private static String setting(Properties settings, String key) {
        String value = System.getProperty(key, settings.getProperty(key));
        if (value == null) {
            throw new IllegalArgumentException("missing " + key);
        }
        return value.trim();
    }

    /**
     * Copies text into a zero-filled byte array, cut to leave a terminating zero.
     */
    private static void copy(String text, byte[] to) {
        byte[] from = text.getBytes(StandardCharsets.US_ASCII);
        Arrays.fill(to, (byte) 0);
        System.arraycopy(from, 0, to, 0, Math.min(from.length, to.length - 1));
    }

    /**
     * One real-play stream: a packet every PACKET_INTERVAL_MS, the system header first.
     */
    private static class Stream extends Thread {
        final int handle;
        final int userId;
        private final RealPlayCallBack mCallBack;
        private volatile boolean mRunning = true;

        Stream(int handle, int userId, RealPlayCallBack callBack) {
            super("NET_DVR_RealPlay-" + handle);
            setDaemon(true);
            this.handle = handle;
            this.userId = userId;
            mCallBack = callBack;
        }

        @Override
        public void run() {
            byte[] packet = new byte[PACKET_SIZE];
            int sequence = 0;
            try {
                Thread.sleep(PACKET_INTERVAL_MS);
                if (!mRunning) {
                    return;
                }
                mCallBack.fRealDataCallBack(handle, NET_DVR_SYSHEAD, SYSTEM_HEADER.clone(), SYSTEM_HEADER.length);
                while (true) {
                    Thread.sleep(PACKET_INTERVAL_MS);
                    if (!mRunning) {
                        return;
                    }
                    // Each packet is filler bytes set to the sequence number, not the encoded
                    // video the real SDK delivers.
                    Arrays.fill(packet, (byte) sequence++);
                    mCallBack.fRealDataCallBack(handle, STREAM_DATA, packet, packet.length);
                }
            } catch (InterruptedException ignored) {
            }
        }

        void end() {
            mRunning = false;
            if (Thread.currentThread() == this) {
                return;
            }
            try {
                join(1000);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }
}

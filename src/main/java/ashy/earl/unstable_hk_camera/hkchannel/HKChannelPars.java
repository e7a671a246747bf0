/*
 * Wraps HCNetSDK calls used to check a recorder: init and private-data rendering go through the
 * JNA binding, while login, the channel and start-channel queries, error details and logout go
 * through the HCNetSDK Java binding. Callers run init first, then onLogin, whose login ID the
 * query methods and onLogout take. Channel results collect in one list owned by this object.
 * onLogin, getDVRConfig and getChannelStatus clear that list, and getDVRConfig and
 * getIpChanBeanList hand it out directly.
 */
package ashy.earl.unstable_hk_camera.hkchannel;

import android.util.Log;

import com.hikvision.netsdk.HCNetSDK;
import com.hikvision.netsdk.INT_PTR;
import com.hikvision.netsdk.NET_DVR_DEVICEINFO_V30;
import com.hikvision.netsdk.NET_DVR_DIGITAL_CHANNEL_STATE;
import com.hikvision.netsdk.NET_DVR_IPADDR;
import com.hikvision.netsdk.NET_DVR_IPCHANINFO;
import com.hikvision.netsdk.NET_DVR_IPDEVINFO_V31;
import com.hikvision.netsdk.NET_DVR_IPPARACFG_V40;

import java.util.ArrayList;
import java.util.List;

public class HKChannelPars {
    private final String TAG = "HKChannelPars";
    /**
     * Shared result list: callers get this same instance, so a later call that clears it also
     * empties lists they still hold.
     */
    private List<IPChanBean> ipChanBeanList;
    private INT_PTR intPtr;

    public HKChannelPars() {
        ipChanBeanList = new ArrayList<>();
        intPtr = new INT_PTR();
    }

    /**
     * Must run before onLogin; the boolean from initNetSdk_jna is not passed on, so an init
     * failure shows only in the log.
     */
    public void init() {
        //初始化
        initNetSdk_jna();
    }

    public int onLogin(DevNetInfo devNetInfo) {
        ipChanBeanList.clear();
        return login_v40_jna(devNetInfo);
    }

    public List<IPChanBean> getIpChanBeanList() {
        return ipChanBeanList;
    }

    /**
     * 尝试使用v40接口进行登录
     */
    private int login_v40_jna(DevNetInfo devNetInfo) {
        // A bad IP, a bad port, or an empty user name or password each end the login with -1
        // before any SDK call.
        if (!devNetInfo.checkIp()) {
            Log.e(TAG, "login_v40_jna failed with error param");
            return -1;
        }
        if (!devNetInfo.checkPort()) {
            Log.e(TAG, "login_v40_jna failed with error param");
            return -1;
        }
        String strIP = devNetInfo.m_szIp;
        String strUser = devNetInfo.m_szUserName;
        String strPsd = devNetInfo.m_szPassword;
        if (strUser.isEmpty() || strPsd.isEmpty()) {
            Log.e(TAG, "login_v40_jna failed with error param");
            return -1;
        }
        // Parsed here and narrowed to short in the login call, so a port above 32767 reaches the
        // SDK as a negative short with the same 16 bits, e.g. 37777 becomes -27759.
        int nPort = Integer.parseInt(devNetInfo.m_szPort);
        //设备信息, 输出参数
        NET_DVR_DEVICEINFO_V30 m_strDeviceInfo = new NET_DVR_DEVICEINFO_V30();

        //注册
        int iLogID = HCNetSDK.getInstance().NET_DVR_Login_V30(strIP, (short) nPort, strUser, strPsd, m_strDeviceInfo);

        // The login goes through NET_DVR_Login_V30; a negative ID is returned unchanged, and
        // NET_DVR_GetLastError gives the reason.
        if (iLogID < 0) {
            Log.e("[NetSDKSimpleDemo]", "NET_DVR_Login_V40 failed with:" + HCNetSDK.getInstance().NET_DVR_GetLastError());
            return iLogID;
        }
        Log.i("[NetSDKSimpleDemo]", "NET_DVR_Login_V40 succ with:" + iLogID);
        return iLogID;
    }


    /**
     * 调接口NET_DVR_GetDVRConfig()获取ip配置通道信息
     */
    public List<IPChanBean> getDVRConfig(int iLogID, int iGroupNo) {
        // The list is cleared first, so when the SDK query fails the method returns null and the
        // shared list stays empty.
        ipChanBeanList.clear();

        //已收集的通道数超过该值后停止收集
        final int CHAN_MAX = 4;

        IPChanBean chanBean = null;
        NET_DVR_IPPARACFG_V40 lpIPParaConfig = new NET_DVR_IPPARACFG_V40();

        // Reads the IP access configuration for group iGroupNo into lpIPParaConfig; a false return
        // makes the method return null.
        if (HCNetSDK.getInstance().NET_DVR_GetDVRConfig(iLogID, HCNetSDK.NET_DVR_GET_IPPARACFG_V40, iGroupNo, lpIPParaConfig)) {

            NET_DVR_IPDEVINFO_V31[] m_struIPDevInfo = lpIPParaConfig.struIPDevInfo;
            NET_DVR_IPCHANINFO[] m_struIPChanInfo = lpIPParaConfig.struIPChanInfo;
            int dwDChanNum = lpIPParaConfig.dwDChanNum;
            int dwStartDChan = lpIPParaConfig.dwStartDChan;         //起始数字通道
            byte[] byAnalogChanEnable = lpIPParaConfig.byAnalogChanEnable;

            Log.d(TAG, "onGetDVRConfig: \n" +
                    "dwDChanNum = " + dwDChanNum + "\n" +
                    "dwStartDChan = " + dwStartDChan);

            //判断IP接入通道是否可用(从1开始)
            int chan = 0;
            int count = 0;
            for (int i = 0; i < m_struIPChanInfo.length; i++) {
                int chan_status = m_struIPChanInfo[i].byIPID;
                chan = m_struIPChanInfo[i].byChannel;

                // Slots with byChannel 0 are skipped and do not count toward the limit.
                if (chan == 0) {
                    continue;
                }
                // The limit is checked before adding, so up to five channels are collected:
                // entries are added at counts 0 through 4, and the loop stops once count reaches
                // 5.
                if (count > CHAN_MAX) {
                    break;
                }

                chanBean = new IPChanBean();
                // Converts to the device's channel number: with dwStartDChan 33, byChannel 1 is
                // stored as 33 and byChannel 2 as 34.
                chan = dwStartDChan + chan - 1;
                chanBean.setChannel(chan);
                chanBean.setChanStatus(chan_status);
                ipChanBeanList.add(chanBean);
                count++;
            }

            // Each collected entry takes its IP from its own device entry: its status holds the
            // channel's byIPID, which counts the device entries from 1.
            for (int i = 0; i < ipChanBeanList.size(); i++) {
                chanBean = ipChanBeanList.get(i);
                int dev = chanBean.getChanStatus() - 1;
                byte byEnable = m_struIPDevInfo[dev].byEnable;
                byte byProType = m_struIPDevInfo[dev].byProType;
                // Any exception while building the strings is printed and skipped, and that entry
                // keeps no IP.
                try {
                    String user = new String(m_struIPDevInfo[dev].sUserName, 0, getByteActualLength(m_struIPDevInfo[dev].sUserName));
                    NET_DVR_IPADDR struIP = m_struIPDevInfo[dev].struIP;
                    // The IPv4 text ends at the first zero byte of sIpV4, as found by
                    // getByteActualLength.
                    chanBean.setIP(new String(struIP.sIpV4, 0, getByteActualLength(struIP.sIpV4)));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            return null;
        }
        return ipChanBeanList;
    }


    public void renderPrivateData_jna(int iLogID) {
        // Each type is a single bit, and each is rendered in its own call, in this order.
        int[] iShowType = {1, 2, 4, 8, 16, 32};
        // The index comes from the given ID through the JNA binding; a negative index skips all
        // rendering.
        int iRealHandle = HCNetSDKJNAInstance.getInstance().NET_DVR_GetRealPlayerIndex(iLogID);
        Log.d(TAG, "renderPrivateData_jna: iRealHandle = " + iRealHandle);
        if (iRealHandle >= 0) {
            for (int i = 0; i < iShowType.length; i++) {
                boolean isOK = false;
                int iRetryTimes = 0;
                // Up to three attempts per type, stopping at the first success; a type that fails
                // all three is only logged.
                while (!isOK && iRetryTimes < 3) {
                    isOK = setPrivateData(iRealHandle, iShowType[i]);
                    iRetryTimes++;
                }
                Log.d(TAG, "renderPrivateData_jna() -> Type : " + iShowType[i] + " , isOK = " + isOK);
            }
        }
    }

    private boolean setPrivateData(int iRealHandle, int iShowType) {
        return HCNetSDKJNAInstance.getInstance().NET_DVR_RenderPrivateData(iRealHandle, iShowType, false);
    }


    /**
     * 获取数字通道状态
     */
    public void getChannelStatus(int iLogID) {
        ipChanBeanList.clear();

        NET_DVR_DIGITAL_CHANNEL_STATE channelState = new NET_DVR_DIGITAL_CHANNEL_STATE();
        HCNetSDK.getInstance().NET_DVR_GetDVRConfig(iLogID, HCNetSDK.NET_DVR_GET_DIGITAL_CHANNEL_STATE, -1, channelState);
    }

    /**
     * 获取起始通道号
     */
    public int getStartChannel(int iLogID) {
        // Reads group 0 of the IP access configuration and returns its dwStartDChan, or -1 when
        // the query fails.
        int dwStartDChan = -1;
        NET_DVR_IPPARACFG_V40 lpIPParaConfig = new NET_DVR_IPPARACFG_V40();
        if (HCNetSDK.getInstance().NET_DVR_GetDVRConfig(iLogID, HCNetSDK.NET_DVR_GET_IPPARACFG_V40, 0, lpIPParaConfig)) {
            dwStartDChan = lpIPParaConfig.dwStartDChan;
        } else {
            return -1;
        }
        return dwStartDChan;
    }


    public int getLastError() {
        return HCNetSDK.getInstance().NET_DVR_GetLastError();
    }

    public String getLastErrorMsg() {
        return HCNetSDK.getInstance().NET_DVR_GetErrorMsg(intPtr);
    }

    public void onLogout(int iLogID) {
        HCNetSDK.getInstance().NET_DVR_Logout_V30(iLogID);
    }

    /**
     * Length of the zero-terminated string in b: the index of the first zero byte, or b.length
     * when there is none; e.g. bytes 49, 50, 0, 0 give 2.
     */
    private int getByteActualLength(byte[] b) {
        int i = 0;
        for (; i < b.length; i++) {
            if (b[i] == 0) {
                break;
            }
        }
        return i;
    }


    // jna 模式
    private boolean initNetSdk_jna() {
        // Returns false and logs when NET_DVR_Init reports failure; success is logged too, at
        // error level.
        if (!HCNetSDKJNAInstance.getInstance().NET_DVR_Init()) {
            Log.e(TAG, "HCNetSDK init is failed!");
            return false;
        }
        Log.e(TAG, "HCNetSDK init!");
        return true;
    }
}

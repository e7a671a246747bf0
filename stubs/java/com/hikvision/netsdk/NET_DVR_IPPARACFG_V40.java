// Stand-in for the vendor device SDK (com.hikvision.netsdk), simulated: the recorder's IP channel
// table (HCNetSDK.NET_DVR_GET_IPPARACFG_V40).
package com.hikvision.netsdk;

public class NET_DVR_IPPARACFG_V40 extends NET_DVR_CONFIG {
    public int dwDChanNum;
    public int dwStartDChan;
    public byte[] byAnalogChanEnable = new byte[32];
    public NET_DVR_IPDEVINFO_V31[] struIPDevInfo = new NET_DVR_IPDEVINFO_V31[64];
    public NET_DVR_IPCHANINFO[] struIPChanInfo = new NET_DVR_IPCHANINFO[64];

    public NET_DVR_IPPARACFG_V40() {
        for (int i = 0; i < struIPDevInfo.length; i++) {
            struIPDevInfo[i] = new NET_DVR_IPDEVINFO_V31();
        }
        for (int i = 0; i < struIPChanInfo.length; i++) {
            struIPChanInfo[i] = new NET_DVR_IPCHANINFO();
        }
    }
}

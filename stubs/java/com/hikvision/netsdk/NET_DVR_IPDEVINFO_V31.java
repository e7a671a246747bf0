// Stand-in for the vendor device SDK (com.hikvision.netsdk), simulated: an IP device (camera)
// attached to the recorder.
package com.hikvision.netsdk;

public class NET_DVR_IPDEVINFO_V31 {
    public byte byEnable;
    public byte byProType;
    public byte[] sUserName = new byte[32];
    public NET_DVR_IPADDR struIP = new NET_DVR_IPADDR();
}

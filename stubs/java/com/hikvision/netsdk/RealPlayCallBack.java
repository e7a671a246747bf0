// Stand-in for the vendor device SDK (com.hikvision.netsdk), simulated: receives a real-play
// stream, first the system header (HCNetSDK.NET_DVR_SYSHEAD), then stream packets, on the
// stream's own thread.
package com.hikvision.netsdk;

public interface RealPlayCallBack {
    void fRealDataCallBack(int handle, int dataType, byte[] buffer, int size);
}

// Stand-in for the vendor device SDK (com.hikvision.netsdk), simulated: the device info that a
// login fills.
package com.hikvision.netsdk;

public class NET_DVR_DEVICEINFO_V30 {
    public byte[] sSerialNumber = new byte[48];
    public byte byAlarmInPortNum;
    public byte byAlarmOutPortNum;
    public byte byDiskNum;
    public byte byDVRType;
    /** Analog channels and the first of them. */
    public byte byChanNum;
    public byte byStartChan;
    public byte byAudioChanNum;
    /** IP channels (low byte; the high byte is in byHighDChanNum) and the first of them. */
    public byte byIPChanNum;
    public byte byZeroChanNum;
    public short wDevType;
    public byte byHighDChanNum;
    public byte byStartDChan;
}

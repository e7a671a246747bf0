// Stand-in for the vendor device SDK (com.hikvision.netsdk), simulated: an IP channel of the
// recorder.
package com.hikvision.netsdk;

public class NET_DVR_IPCHANINFO {
    /** IP channel number from 1, 0 for an unused slot. */
    public byte byChannel;
    /** IP device of this channel, from 1 (index + 1 in struIPDevInfo), 0 for none. */
    public byte byIPID;
}

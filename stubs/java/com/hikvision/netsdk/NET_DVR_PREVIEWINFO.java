// Stand-in for the vendor device SDK (com.hikvision.netsdk), simulated: what to play.
package com.hikvision.netsdk;

public class NET_DVR_PREVIEWINFO {
    public int lChannel;
    public int dwStreamType;
    public int bBlocked;
}

// Stand-in for the vendor device SDK (com.hikvision.netsdk), simulated: the digital channel
// state (HCNetSDK.NET_DVR_GET_DIGITAL_CHANNEL_STATE); the module reads none of its fields.
package com.hikvision.netsdk;

public class NET_DVR_DIGITAL_CHANNEL_STATE extends NET_DVR_CONFIG {
}

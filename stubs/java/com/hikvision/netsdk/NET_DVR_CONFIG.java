// Stand-in for the vendor device SDK (com.hikvision.netsdk), simulated: base of the structs that
// HCNetSDK.NET_DVR_GetDVRConfig fills.
package com.hikvision.netsdk;

public class NET_DVR_CONFIG {
}

// Stand-in for the vendor device SDK (com.hikvision.netsdk), simulated: an IP address.
package com.hikvision.netsdk;

public class NET_DVR_IPADDR {
    /** Dotted IPv4 address, zero-terminated. */
    public byte[] sIpV4 = new byte[16];
}

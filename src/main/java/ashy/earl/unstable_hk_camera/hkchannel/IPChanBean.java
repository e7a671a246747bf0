/*
 * Mutable holder for one IP channel's address, channel number and status, with a plain getter and
 * setter for each field.
 */
package ashy.earl.unstable_hk_camera.hkchannel;

/*
    IP通道信息实体类
 */

public class IPChanBean {
    private String IP;//设置或者获取设备的IP地址
    private int channel;//通道号
    private int channelStatus;//通道状态

    public String getIP() {
        return IP;
    }

    public void setIP(String IP) {
        this.IP = IP;
    }

    public int getChannel() {
        return channel;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

    /**
     * The getChanStatus and setChanStatus pair reads and writes the channelStatus field.
     */
    public int getChanStatus() {
        return channelStatus;
    }

    public void setChanStatus(int channelStatus) {
        this.channelStatus = channelStatus;
    }
}

/*
 * Turns integer error codes returned by the device SDK into Chinese messages for the user, and
 * sorts codes into password, channel, network and disk groups. Each isXxxError predicate tests a
 * code against one group of private constants. The matching xxxCodeToString builds a text from
 * three parts: a prefix holding the code, a specific description when the code is recognised, and
 * a fixed advice sentence that is appended whatever the code. The formatters accept any code, so
 * callers pick one by testing the predicates first. Nothing is stored between calls.
 */
package ashy.earl.unstable_hk_camera.hkchannel;

/**
 * 海康硬盘录像机错误码转换工具类
 */

public class HKErrorCodeUtil {

    /**
     * The password sentence is added only when isConfigError holds. For example, code 1 gives the
     * prefix, the password text and the advice, while code 7 gives only the prefix and the advice.
     */
    public static String configCodeToString(int code) {
        StringBuilder sb = new StringBuilder();
        sb.append("错误码:[").append(code).append("], ");
        if (isConfigError(code)) {
            sb.append("用户名密码错误，输入的用户名或者密码错误。");
        }
        sb.append("请检查并重新输入用户名或者密码");

        return sb.toString();
    }

    /**
     * The cases are the same six codes that isChannelError accepts. Any other code takes the
     * default branch, and the closing advice is appended after every branch.
     */
    public static String channelCodeToString(int code) {
        StringBuilder sb = new StringBuilder();
        sb.append("错误码：[").append(code).append("], ");
        switch (code) {
            case NET_DVR_CHANNEL_ERROR:
                sb.append("通道号错误。设备没有对应的通道号。");
                break;

            case NET_DVR_CHAN_NOTSUPPORT:
                sb.append("通道不支持该操作。");
                break;
            case NET_DVR_CHAN_EXCEPTION:
                sb.append("设备通道处于错误状态。");
                break;
            case NET_DVR_IPC_COUNT_OVERFLOW:
                sb.append("超出最大的 IP 接入通道数。");
                break;
            case NET_DVR_IPCHAN_NOTALIVE:
                sb.append("预览时外接 IP 通道不在线。");
                break;
            case NET_DVR_NOENCODEING:
                sb.append("设备该通道没有启动编码。");
                break;
            default:
                sb.append("此错误不属于通道号导致的错误。");
                break;
        }
        sb.append("此错误是通道号错误，请根据此错误提示并结合其他提示对填入的通道号进行检查并修改！");
        return sb.toString();
    }

    /**
     * The four socket codes fall through to one shared sentence. A code outside these cases adds
     * nothing in the default branch, so the result is just the prefix followed by the advice.
     */
    public static String netCodeToString(int code) {
        StringBuilder sb = new StringBuilder();
        sb.append("错误码:[").append(code).append("], ");
        switch (code) {
            case NET_DVR_NETWORK_FAIL_CONNECT:
                sb.append("连接设备失败。设备不在线或网络原因引起的连接超时等。");
                break;
            case NET_DVR_NETWORK_SEND_ERROR:
                sb.append("向设备发送数据失败。");
                break;
            case NET_DVR_NETWORK_RECV_ERROR:
                sb.append("从设备接收数据失败。");
                break;
            case NET_DVR_NETWORK_RECV_TIMEOUT:
                sb.append("从设备接收数据超时。");
                break;
            case NET_DVR_NETWORK_ERRORDATA:
                sb.append("传送的数据有误。发送给设备或者从设备接收到的数据错误，如远程参数配置时输入设备不支持的值。");
                break;
            case NET_DVR_CREATESOCKET_ERROR:
            case NET_DVR_SETSOCKET_ERROR:
            case NET_DVR_BINDSOCKET_ERROR:
            case NET_DVR_SOCKETCLOSE_ERROR:
                sb.append("socket 连接中断或者绑定出错，此错误通常是由于连接中断或目的地。");
                break;
            default:
                break;
        }
        sb.append("请联系安装运维人员检查海康硬盘录像机或者监控摄像头的网络IP端口是否填写错误或者网络发生错误！");
        return sb.toString();
    }

    /**
     * All five disk codes share one sentence ending in a newline, so the advice then starts on its
     * own line. Other codes get only the prefix and the advice.
     */
    public static String diskCodeToString(int code) {
        StringBuilder sb = new StringBuilder();
        sb.append("错误码:[").append(code).append("], ");

        switch (code) {
            case NET_DVR_NODISK:
            case NET_DVR_ERRORDISKNUM:
            case NET_DVR_DISK_FULL:
            case NET_DVR_DISK_ERROR:
            case NET_DVR_DISK_FORMATING:
                sb.append("设备硬盘已满或者出现其他错误。\n");
                break;
            default:
                break;
        }
        sb.append("此错误是监控硬盘出错，请联系运维人员，或者联系海康技术人员进行检查录像机硬盘!");

        return sb.toString();
    }

    /**
     * Only formats the message that the entered channel is below the recorder's first channel
     * startChan. The comparison itself is not made here, so the caller must already have found the
     * channel too low.
     */
    public static String getStartChanToString(int startChan) {
        StringBuilder sb = new StringBuilder();

        sb.append("当前填写的通道号小于硬盘录像机的起始通道号 ").append(startChan);

        return sb.toString();
    }

    /**
     * Zero counts as success and returns only the normal-playback text, with no code prefix. A
     * non-zero code gets the prefix, a description if it is 2, 5, 6 or 58, and then the closing
     * advice.
     */
    public static String getNonCommonErrorToString(int code) {
        StringBuilder sb = new StringBuilder();
        if (code != 0) {
            sb.append("错误码：[").append(code).append("] , ");
            switch (code) {
                case 2:
                    sb.append("权限不足。该注册用户没有权限执行当前对设备的操作");
                    break;
                case 5:
                    sb.append("连接到设备的用户个数超过最大。");
                    break;
                case 6:
                    sb.append("硬盘录像机版本过低导致不匹配。");
                    break;
                case 58:
                    sb.append("播放路数达到最大。");
                    break;
                default:
                    break;
            }

            sb.append("此错误不是常见错误！请根据此错误码对应提示反馈给海康客服进行相应解决");
        } else {
            sb.append("播放状态正常");
        }

        return sb.toString();
    }

    /**
     * NET_DVR_PASSWORD_ERROR is the only code treated as a configuration error.
     */
    public static boolean isConfigError(int code) {
        return code == NET_DVR_PASSWORD_ERROR;
    }

    /**
     * This set must stay equal to the cases in channelCodeToString. A code added here without a
     * matching case gets the default text.
     */
    public static boolean isChannelError(int code) {
        return (code == NET_DVR_CHANNEL_ERROR || code == NET_DVR_CHAN_EXCEPTION
                || code == NET_DVR_NOENCODEING || code == NET_DVR_IPC_COUNT_OVERFLOW
                || code == NET_DVR_IPCHAN_NOTALIVE
                || code == NET_DVR_CHAN_NOTSUPPORT);
    }

    /**
     * Accepts the same nine codes that netCodeToString handles, including the four socket codes.
     */
    public static boolean isNetError(int code) {
        return (code == NET_DVR_NETWORK_FAIL_CONNECT || code == NET_DVR_NETWORK_ERRORDATA
                || code == NET_DVR_NETWORK_RECV_ERROR
                || code == NET_DVR_NETWORK_RECV_TIMEOUT || code == NET_DVR_NETWORK_SEND_ERROR
                || code == NET_DVR_BINDSOCKET_ERROR
                || code == NET_DVR_CREATESOCKET_ERROR
                || code == NET_DVR_SETSOCKET_ERROR
                || code == NET_DVR_SOCKETCLOSE_ERROR);
    }

    /**
     * Accepts the same five codes that share the single message in diskCodeToString.
     */
    public static boolean isDiskError(int code) {
        return (code == NET_DVR_DISK_FORMATING || code == NET_DVR_DISK_ERROR
                || code == NET_DVR_DISK_FULL || code == NET_DVR_ERRORDISKNUM || code == NET_DVR_NODISK);
    }

    /**
     * These raw SDK return codes are private, so code outside this class can classify an error
     * only through the predicates.
     */
    private final static int NET_DVR_PASSWORD_ERROR = 1;

    /**
     * NETSDK 返回的设备通道号相关错误
     */
    private final static int NET_DVR_CHANNEL_ERROR = 4;
    private final static int NET_DVR_CHAN_NOTSUPPORT = 91;  //通道不支持该操作
    private final static int NET_DVR_CHAN_EXCEPTION = 18;
    private final static int NET_DVR_NOENCODEING = 54;
    private final static int NET_DVR_IPCHAN_NOTALIVE = 83;
    private final static int NET_DVR_IPC_COUNT_OVERFLOW = 86;

    /**
     * NETSDK 返回的硬盘录像机硬盘相关错误
     */
    private final static int NET_DVR_NODISK = 19;
    private final static int NET_DVR_ERRORDISKNUM = 20;
    private final static int NET_DVR_DISK_FULL = 21;
    private final static int NET_DVR_DISK_FORMATING = 27;
    private final static int NET_DVR_DISK_ERROR = 22;

    /**
     * NETSDK 返回的网络相关错误码
     */
    private final static int NET_DVR_NETWORK_FAIL_CONNECT = 7;
    private final static int NET_DVR_NETWORK_SEND_ERROR = 8;
    private final static int NET_DVR_NETWORK_RECV_ERROR = 9;
    private final static int NET_DVR_NETWORK_RECV_TIMEOUT = 10;
    private final static int NET_DVR_NETWORK_ERRORDATA = 11;
    private final static int NET_DVR_BINDSOCKET_ERROR = 72;
    private final static int NET_DVR_CREATESOCKET_ERROR = 44;
    private final static int NET_DVR_SETSOCKET_ERROR = 45;
    private final static int NET_DVR_SOCKETCLOSE_ERROR = 73;
}

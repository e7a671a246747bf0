/*
 * Checks HKErrorCodeUtil's grouping of error codes and its texts. For every code from 0 to 99,
 * each is* predicate must be true for exactly the codes of its group and false for all others.
 * Sample texts from each formatter are then pinned exactly, punctuation included.
 * getNonCommonErrorToString must give its generic text for 58 and, for 0, a message saying that
 * playback is normal.
 */
package ashy.earl.unstable_hk_camera.hkchannel;

import static org.junit.Assert.assertEquals;

import ashy.earl.AppTest;

import java.util.Arrays;

import org.junit.Test;

public class HKErrorCodeUtilTest extends AppTest {
    /**
     * True when code is one of the values in group.
     */
    private static boolean in(int code, int... group) {
        return Arrays.stream(group).anyMatch(c -> c == code);
    }

    @Test
    public void groupsCodesAndTellsThem() {
        for (int code = 0; code < 100; code++) {
            assertEquals(in(code, 1), HKErrorCodeUtil.isConfigError(code));
            assertEquals(in(code, 4, 18, 54, 83, 86, 91), HKErrorCodeUtil.isChannelError(code));
            assertEquals(in(code, 7, 8, 9, 10, 11, 44, 45, 72, 73), HKErrorCodeUtil.isNetError(code));
            assertEquals(in(code, 19, 20, 21, 22, 27), HKErrorCodeUtil.isDiskError(code));
        }
        assertEquals("错误码:[1], 用户名密码错误，输入的用户名或者密码错误。请检查并重新输入用户名或者密码",
                HKErrorCodeUtil.configCodeToString(1));
        assertEquals("错误码：[91], 通道不支持该操作。此错误是通道号错误，请根据此错误提示并结合其他提示对填入的通道号进行检查并修改！",
                HKErrorCodeUtil.channelCodeToString(91));
        assertEquals("错误码:[73], socket 连接中断或者绑定出错，此错误通常是由于连接中断或目的地。"
                        + "请联系安装运维人员检查海康硬盘录像机或者监控摄像头的网络IP端口是否填写错误或者网络发生错误！",
                HKErrorCodeUtil.netCodeToString(73));
        assertEquals("错误码:[27], 设备硬盘已满或者出现其他错误。\n此错误是监控硬盘出错，请联系运维人员，或者联系海康技术人员进行检查录像机硬盘!",
                HKErrorCodeUtil.diskCodeToString(27));
        assertEquals("错误码：[58] , 播放路数达到最大。此错误不是常见错误！请根据此错误码对应提示反馈给海康客服进行相应解决",
                HKErrorCodeUtil.getNonCommonErrorToString(58));
        assertEquals("播放状态正常", HKErrorCodeUtil.getNonCommonErrorToString(0));
    }
}

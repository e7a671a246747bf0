/*
 * JNA binds each method by name to the native function of the same name; the interface holds no
 * state of its own.
 */
package ashy.earl.unstable_hk_camera.hkchannel;

import com.sun.jna.Library;

/**
 * The functions of the native hcnetsdk library that {@link HCNetSDKJNAInstance} binds through JNA.
 */
public interface HCNetSDKByJNA extends Library {

    boolean NET_DVR_Init();

    int NET_DVR_GetRealPlayerIndex(int lRealHandle);

    boolean NET_DVR_RenderPrivateData(int lRealHandle, int iShowType, boolean bShow);
}

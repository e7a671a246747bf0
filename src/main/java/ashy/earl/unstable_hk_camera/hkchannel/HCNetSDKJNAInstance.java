/*
 * Loads the native hcnetsdk library through JNA as HCNetSDKByJNA when no binding is cached, and
 * returns the cached binding otherwise.
 */
package ashy.earl.unstable_hk_camera.hkchannel;

import com.sun.jna.Native;

public enum HCNetSDKJNAInstance {
    CLASS;

    private static HCNetSDKByJNA netSdk = null;

    public static HCNetSDKByJNA getInstance() {
        if (netSdk == null) {
            synchronized (HCNetSDKByJNA.class) {
                netSdk = Native.loadLibrary("hcnetsdk", HCNetSDKByJNA.class);
            }
        }
        return netSdk;
    }
}

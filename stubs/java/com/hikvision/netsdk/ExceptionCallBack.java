// Stand-in for the vendor device SDK (com.hikvision.netsdk), simulated: the exception callback.
package com.hikvision.netsdk;

public interface ExceptionCallBack {
    void fExceptionCallBack(int type, int userId, int handle);
}

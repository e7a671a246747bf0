package ashy.earl.ktx.os

import android.os.IInterface
import android.os.RemoteCallbackList
import android.os.RemoteException

fun <T : IInterface> RemoteCallbackList<T>.call(action: (callback: T) -> Any?) {
    // beginBroadcast must be paired with finishBroadcast; only RemoteException is caught, so dead
    // callbacks still reach it.
    val n = beginBroadcast()
    for (i in 0..(n-1)) {
        try {
            action.invoke(getBroadcastItem(i))
        } catch (re: RemoteException) {
            // The RemoteCallbackList will take care of removing the dead object for us.
        }
    }
    finishBroadcast()
}

/**
 * Same as call, but also passes each callback's registration cookie.
 */
fun <T : IInterface> RemoteCallbackList<T>.callWithCookie(action: (item: T, cookie: Any) -> Any?) {
    val n = beginBroadcast()
    for (i in 0..(n-1)) {
        try {
            action.invoke(getBroadcastItem(i), getBroadcastCookie(i))
            // The RemoteCallbackList will take care of removing the dead object for us.
        } catch (re: RemoteException) {}
    }
    finishBroadcast()
}

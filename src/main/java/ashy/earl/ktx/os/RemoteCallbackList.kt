/*
 * Extension helpers that call an action once per callback in the snapshot taken by beginBroadcast,
 * with finishBroadcast in a finally block.
 */
package ashy.earl.ktx.os

import android.os.IInterface
import android.os.RemoteCallbackList
import android.os.RemoteException

fun <T : IInterface> RemoteCallbackList<T>.call(action: (callback: T) -> Any?) {
    // beginBroadcast must be paired with finishBroadcast, even when action throws something other
    // than RemoteException, the only exception caught here.
    val n = beginBroadcast()
    try {
        // 0..(n-1) is empty when n is 0, so an empty list runs no action but still reaches
        // finishBroadcast.
        for (i in 0..(n-1)) {
            try {
                // A RemoteException from one callback skips only that callback, and the loop goes
                // on with the next index; the action's return value is discarded.
                action.invoke(getBroadcastItem(i))
            } catch (re: RemoteException) {
                // The RemoteCallbackList will take care of removing the dead object for us.
            }
        }
    } finally {
        finishBroadcast()
    }
}

/**
 * Same as call, but also passes each callback's registration cookie.
 */
fun <T : IInterface> RemoteCallbackList<T>.callWithCookie(action: (item: T, cookie: Any) -> Any?) {
    // Same snapshot and pairing as call; getBroadcastCookie(i) gives the cookie the item was
    // registered with, read before the action runs.
    val n = beginBroadcast()
    try {
        for (i in 0..(n-1)) {
            try {
                action.invoke(getBroadcastItem(i), getBroadcastCookie(i))
                // The RemoteCallbackList will take care of removing the dead object for us.
            } catch (re: RemoteException) {}
        }
    } finally {
        finishBroadcast()
    }
}

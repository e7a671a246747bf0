/*
 * Keeps the application context for the whole process and derives shared values from it: named
 * message loops, the package name and the debuggable flag, each built lazily on first read.
 * appOnCreate must run before anything reads the context (getAppContext, pkg, isDebug,
 * addDebugChangeListener), or the lateinit field throws. Debug-change listeners are kept in one
 * list and notified by a single broadcast receiver, which is registered when the first listener is
 * added.
 */
package ashy.earl.common.app

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ApplicationInfo

import ashy.earl.common.task.MessageLoop
import ashy.earl.common.util.ModifyList
import ashy.earl.common.util.Util

/**
 * Holder for an application context.
 *
 */
object App {

    const val BASE = "base"
    const val NET = "network"

    private lateinit var appCxt: Context

    @JvmStatic
    fun getAppContext(): Context = appCxt

    @JvmStatic
    fun appOnCreate(ctx: Context) {
        appCxt = ctx
    }

    @JvmStatic
    val mainLoop: MessageLoop by lazy { MessageLoop.prepareMainLoop() }
    @JvmStatic
    val fileLoop: MessageLoop by lazy { MessageLoop.prepare("file") }
    @JvmStatic
    val apiLoop: MessageLoop by lazy { MessageLoop.prepare("api") }
    @JvmStatic
    val dbLoop: MessageLoop by lazy { MessageLoop.prepare("db") }
    @JvmStatic
    val bgLoop: MessageLoop by lazy { MessageLoop.prepare("bg") }
    @JvmStatic
    val pkg: String by lazy { appCxt.packageName }
    @JvmStatic
    val isDebug: Boolean by lazy { (appCxt.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0 }

    private val mDebugListeners = ModifyList<DebugChangeListener>()
    interface DebugChangeListener {
        fun onDebugChanged()
    }
    fun addDebugChangeListener(l: DebugChangeListener) {
        // Listeners may only be added on the main thread, so the size check below and the
        // registration do not race.
        Util.throwIfNotMainThread()
        mDebugListeners.add(l)
        // Register the broadcast receiver once, when the first listener arrives
        if (mDebugListeners.size() == 1) {
            appCxt.registerReceiver(mDebugReceiver, IntentFilter("ashy.earl.log"))
        }
    }

    private val mDebugReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // Each listener is called with no data from the intent, so it must look up any new
            // state itself.
            mDebugListeners.forEach { it.onDebugChanged() }
        }
    }
}

/*
 * Exercises the ktx extension functions under Robolectric. It covers starting activities,
 * fullscreen flags, system service lookup, toasts, view bitmaps and click listeners, then
 * broadcasts over a RemoteCallbackList with and without cookies, mapping a JSONArray and running
 * SQLite transactions. The database test installs FakeDb as a shadow of SQLiteDatabase that only
 * appends transaction calls to a shared list, so the order of begin, success and end can be
 * checked.
 */
package ashy.earl.ktx

import android.app.Activity
import android.app.ActivityManager
import android.content.Intent
import android.database.sqlite.SQLiteDatabase
import android.os.Binder
import android.os.IInterface
import android.os.RemoteCallbackList
import android.os.RemoteException
import android.view.View
import ashy.earl.AppTest
import ashy.earl.ktx.app.fullscreen
import ashy.earl.ktx.app.start
import ashy.earl.ktx.app.startNewTask
import ashy.earl.ktx.content.systemService
import ashy.earl.ktx.database.sqlite.transaction
import ashy.earl.ktx.org.json.toList
import ashy.earl.ktx.os.call
import ashy.earl.ktx.os.callWithCookie
import ashy.earl.ktx.view.onClick
import ashy.earl.ktx.view.toBitmap
import ashy.earl.ktx.widget.toast
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowToast

class KtxTest : AppTest() {
    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun contextActivityAndViewExtensions() {
        // Starting from the application adds FLAG_ACTIVITY_NEW_TASK, and that is the only flag
        // set.
        app.startNewTask<Activity>()
        val task = shadowOf(app).nextStartedActivity
        assertEquals(Activity::class.java.name, task.component!!.className)
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, task.flags)
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // The block configures the intent before it is started.
        activity.start<Activity> { action = "go" }
        assertEquals("go", shadowOf(activity).nextStartedActivity.action)
        activity.fullscreen()
        // fullscreen sets exactly these six flags on the decor view.
        assertEquals(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or View.SYSTEM_UI_FLAG_FULLSCREEN or
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE,
                activity.window.decorView.systemUiVisibility)
        // systemService returns the same instance as getSystemService for the same class.
        assertSame(app.getSystemService(ActivityManager::class.java), app.systemService<ActivityManager>())

        app.toast("hi")
        assertEquals("hi", ShadowToast.getTextOfLatestToast())
        // The resource-id overload shows the string that the id resolves to.
        app.toast(android.R.string.ok)
        assertEquals(app.getString(android.R.string.ok), ShadowToast.getTextOfLatestToast())

        val view = View(activity)
        // Before layout, toBitmap throws IllegalStateException; after a 20 by 10 layout it returns
        // a bitmap of that size.
        assertThrows(IllegalStateException::class.java) { view.toBitmap() }
        view.layout(0, 0, 20, 10)
        val bitmap = view.toBitmap()
        assertEquals(20 to 10, bitmap.width to bitmap.height)
        var clicked: View? = null
        // The click listener receives the clicked view.
        view.onClick { clicked = it }
        view.performClick()
        assertSame(view, clicked)
    }

    @Test
    fun callbackListAndJsonExtensions() {
        val list = RemoteCallbackList<IInterface>()
        // Each callback is an IInterface over a new Binder, so the two register as separate
        // entries, each with its own cookie.
        val a = Binder().let { b -> IInterface { b } }
        val b = Binder().let { b -> IInterface { b } }
        list.register(a, "ca")
        list.register(b, "cb")
        val seen = mutableSetOf<Any>()
        // A RemoteException thrown for one callback is swallowed and the other is still called.
        // callWithCookie then passes each registered cookie.
        list.call { seen += it; throw RemoteException() }
        list.callWithCookie { _, cookie -> seen += cookie }
        assertEquals(setOf(a, b, "ca", "cb"), seen)
        // any other exception leaves the broadcast finished, so the next one can begin
        assertThrows(IllegalStateException::class.java) { list.call { throw IllegalStateException() } }
        assertThrows(IllegalStateException::class.java) { list.callWithCookie { _, _ -> throw IllegalStateException() } }
        // After the failed broadcasts, the list can still start a new one.
        list.call { seen += "again" }
        assertEquals(true, "again" in seen)

        val json = JSONArray().put(JSONObject().put("n", 1)).put(5).put(JSONObject().put("n", 2))
        // Elements that are not JSONObject, such as the 5 here, are skipped.
        assertEquals(listOf(1, 2), json.toList { it.getInt("n") })
    }

    // Robolectric has no native SQLite on Linux Arm, so the database only records the calls.
    @Implements(SQLiteDatabase::class)
    class FakeDb {
        /**
         * SQLiteDatabase.create goes through open, which does nothing here.
         */
        @Implementation protected fun open() {}
        @Implementation protected fun beginTransaction() { calls += "begin" }
        @Implementation protected fun beginTransactionNonExclusive() { calls += "beginNonExclusive" }
        @Implementation protected fun setTransactionSuccessful() { calls += "ok" }
        @Implementation protected fun endTransaction() { calls += "end" }

        /**
         * One list is shared by every shadowed database and by the test, which reads it after the
         * transactions.
         */
        companion object { val calls = mutableListOf<String>() }
    }

    @Test
    @Config(shadows = [FakeDb::class])
    fun sqliteTransaction() {
        val db = SQLiteDatabase.create(null)
        // With the default, transaction uses beginTransaction, marks success and ends, returning
        // the block's value.
        assertEquals(3, db.transaction { 3 })
        // With false it begins non-exclusively. When the block throws, success is not marked, the
        // transaction still ends and the exception propagates.
        assertThrows(IllegalStateException::class.java) { db.transaction(false) { throw IllegalStateException() } }
        assertEquals(listOf("begin", "ok", "end", "beginNonExclusive", "end"), FakeDb.calls)
    }
}

/*
 * Extension helpers that launch an activity of a reified type from any Context and switch an
 * activity's window into immersive fullscreen.
 */
package ashy.earl.ktx.app

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import android.view.View

inline fun <reified T : Activity> Context.startNewTask() = with(Intent(this, T::class.java)) {
    // Assignment replaces any flags, so the intent carries only FLAG_ACTIVITY_NEW_TASK.
    flags = Intent.FLAG_ACTIVITY_NEW_TASK
    startActivity(this)
}

inline fun <reified T : Activity> Context.start(action: Intent.() -> Unit = {}) =
        with(Intent(this, T::class.java)) {
            // The caller's block sets up the intent, such as extras or flags, before it is
            // started.
            action.invoke(this)
            startActivity(this)
        }

fun Activity.fullscreen() {
    // Below KitKat the call does nothing.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
        window.decorView.apply {
            @Suppress("DEPRECATION")
            systemUiVisibility =
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                    View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
                    View.SYSTEM_UI_FLAG_FULLSCREEN or
                    View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
        }
    }
}

/*
 * Builds, shows and returns a toast from text or a string resource, so callers can keep it, for
 * example to cancel it.
 */
package ashy.earl.ktx.widget

import android.content.Context
import android.widget.Toast

fun Context.toast(text: CharSequence, duration: Int = Toast.LENGTH_SHORT) : Toast {
    return Toast.makeText(this, text, duration).apply { show() }
}

fun Context.toast(resId: Int, duration: Int = Toast.LENGTH_SHORT) : Toast {
    return Toast.makeText(this, resId, duration).apply { show() }
}

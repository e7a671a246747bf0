/*
 * Renders a laid-out view into a new bitmap and wraps a lambda as a click listener.
 */
package ashy.earl.ktx.view

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Build
import android.view.View

fun View.toBitmap(config: Bitmap.Config = Bitmap.Config.ARGB_8888): Bitmap {
    val isLaidOut =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) isLaidOut
            else width > 0 && height > 0
    if (!isLaidOut) {
        throw IllegalStateException("View needs to be laid out before calling toBitmap()")
    }
    return Bitmap.createBitmap(width, height, config).apply {
        draw(Canvas(this))
    }
}

fun View.onClick(action: (v : View) -> Unit) {
    // Replaces any listener already set on the view.
    this.setOnClickListener {
        action.invoke(it)
    }
}

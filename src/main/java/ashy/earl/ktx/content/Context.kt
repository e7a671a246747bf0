/*
 * Looks up a system service by the reified class T instead of a name string.
 */
package ashy.earl.ktx.content

import android.content.Context

inline fun <reified T : Any> Context.systemService(): T =
        getSystemService(T::class.java)

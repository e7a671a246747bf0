/*
 * Returns a copy of the array without elements equal to t.
 */
@file:JvmName("UtilKt")

package ashy.earl.common.util

inline fun <reified T> Array<T>.delete(t: T) : Array<T>{
    val list = ArrayList<T>()
    forEach {
        if (t != it) list.add(it)
    }
    return list.toTypedArray()
}

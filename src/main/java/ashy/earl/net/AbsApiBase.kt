/*
 * Describes one API call: how to run it on an engine and how to map any failure to its Error type.
 */
package ashy.earl.net

abstract class AbsApiBase<in Engine, out Result, out Error: Throwable>(val method: String) {
    abstract fun request(engine: Engine): Result

    abstract fun convertError(e: Throwable): Error
}

package ashy.earl.common.task

import ashy.earl.common.closure.Closure
import ashy.earl.common.closure.Closure0

/**
 * Kotlin Closure can receive function parameters as lambdas.
 */
class KotlinClosure0<R>(private val mFunction: () -> R) : Closure0<R, Throwable>() {
	/**
	 * RunInfo is taken from mFunction only when PROFILE_DEBUG is set.
	 */
	init {
		if (PROFILE_DEBUG) mRunInfo = Closure.RunInfo.obtain(mFunction)
	}

	override fun execute(): R {
		return mFunction()
	}
}

/*
 * Adapts a one-parameter function to Closure1, keeping its argument in a mutable field that
 * setParams replaces; execute() reads that field, while execute(p1) uses only its own argument.
 */
package ashy.earl.common.task

import ashy.earl.common.closure.Closure
import ashy.earl.common.closure.Closure1

/**
 * Kotlin Closure can receive function parameters as lambdas.
 */
class KotlinClosure1<P1, R>(private val mFunction: (P1) -> R, private var mP1: P1) : Closure1<R, P1, Throwable>() {
	init {
		// Run info is recorded only when PROFILE_DEBUG is on.
		if (PROFILE_DEBUG) mRunInfo = Closure.RunInfo.obtain(mFunction)
	}

	override fun getP1(): P1 = mP1

	override fun setParams(p1: P1) {
		mP1 = p1
	}

	override fun execute(p1: P1): R = mFunction(p1)

	override fun execute(): R = mFunction(mP1)
}

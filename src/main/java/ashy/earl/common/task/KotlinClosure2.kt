/*
 * Adapts a two-parameter function to Closure2, holding both arguments in mutable fields. setParams
 * replaces them together, execute() reads them, and execute(p1, p2) bypasses them.
 */
package ashy.earl.common.task

import ashy.earl.common.closure.Closure
import ashy.earl.common.closure.Closure2

/**
 * Kotlin Closure can receive function parameters as lambdas.
 */
class KotlinClosure2<P1, P2, R>(
	private val mFunction: (P1, P2) -> R,
	private var mP1: P1,
	private var mP2: P2) : Closure2<R, P1, P2, Throwable>() {
	init {
		if (PROFILE_DEBUG) mRunInfo = Closure.RunInfo.obtain(mFunction)
	}

	override fun setParams(p1: P1, p2: P2) {
		mP1 = p1
		mP2 = p2
	}

	override fun getP1(): P1 = mP1

	override fun getP2(): P2 = mP2

	/**
	 * The stored mP1 and mP2 stay unchanged by this call.
	 */
	override fun execute(p1: P1, p2: P2): R = mFunction(p1, p2)

	override fun execute(): R = mFunction(mP1, mP2)
}

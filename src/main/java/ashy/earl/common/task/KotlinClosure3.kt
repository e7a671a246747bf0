/*
 * Adapts a three-parameter function to Closure3, keeping its arguments in mutable fields.
 * setParams replaces all three at once, and the no-argument execute() always reads the current
 * stored values.
 */
package ashy.earl.common.task

import ashy.earl.common.closure.Closure
import ashy.earl.common.closure.Closure3

/**
 * Kotlin Closure can receive function parameters as lambdas.
 */
class KotlinClosure3<P1, P2, P3, R>(
	private val mFunction: (P1, P2, P3) -> R,
	private var mP1: P1,
	private var mP2: P2,
	private var mP3: P3) : Closure3<R, P1, P2, P3, Throwable>() {
	init {
		if (PROFILE_DEBUG) mRunInfo = Closure.RunInfo.obtain(mFunction)
	}

	override fun setParams(p1: P1, p2: P2, p3: P3) {
		mP1 = p1
		mP2 = p2
		mP3 = p3
	}

	override fun getP1(): P1 = mP1

	override fun getP2(): P2 = mP2

	override fun getP3(): P3 = mP3

	/**
	 * This call ignores the stored values and does not update them.
	 */
	override fun execute(p1: P1, p2: P2, p3: P3): R = mFunction(p1, p2, p3)

	override fun execute(): R = mFunction(mP1, mP2, mP3)
}

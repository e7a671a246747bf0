/*
 * Adapts a Kotlin five-argument function to the Closure5 base. The five parameters given at
 * construction can be replaced through setParams and read back through the getters. The
 * no-argument execute calls the function with whatever values are stored at that moment, while the
 * five-argument execute ignores them and uses its own arguments.
 */
package ashy.earl.common.task

import ashy.earl.common.closure.Closure
import ashy.earl.common.closure.Closure5

class KotlinClosure5<P1, P2, P3, P4, P5, R>(private val mFunction: Function5<P1, P2, P3, P4, P5, R>,
                                            private var mP1: P1, private var mP2: P2, private var mP3: P3, private var mP4: P4, private var mP5: P5)
    : Closure5<R, P1, P2, P3, P4, P5, Throwable>() {

    /**
     * Run info for the wrapped function is obtained only when PROFILE_DEBUG is set.
     */
    init {
        if (PROFILE_DEBUG) {
            mRunInfo = Closure.RunInfo.obtain(mFunction)
        }
    }

    override fun setParams(p1: P1, p2: P2, p3: P3, p4: P4, p5: P5) {
        mP1 = p1
        mP2 = p2
        mP3 = p3
        mP4 = p4
        mP5 = p5
    }

    override fun getP1(): P1 {
        return mP1
    }

    override fun getP2(): P2 {
        return mP2
    }

    override fun getP3(): P3 {
        return mP3
    }

    override fun getP4(): P4 {
        return mP4
    }

    override fun getP5(): P5 {
        return mP5
    }

    override fun execute(p1: P1, p2: P2, p3: P3, p4: P4, p5: P5): R {
        return mFunction(p1, p2, p3, p4, p5)
    }

    override fun execute(): R {
        return mFunction(mP1, mP2, mP3, mP4, mP5)
    }

}

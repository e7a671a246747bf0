package ashy.earl.common.task

import ashy.earl.common.closure.KotlinClosure

/**
 * The simple closure of lambdas expression for task running.
 * eg.:
 *
 * ```
 *     engine.postTask(LambdasClosure<Any> {
 *         // todo...
 *         null
 *     })
 * ```
 *
 */
class LambdasClosure<R>(lambdas: () -> R)
    : KotlinClosure<R, () -> R>(lambdas) {

    /**
     * Calls the lambda with no arguments; its return value is the result.
     */
    override fun execute(): R {
        return mFunction()
    }
}

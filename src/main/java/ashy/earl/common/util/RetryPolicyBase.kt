/*
 * Base for retry policies bound to the thread that created them: retry and cancelRetry throw
 * IllegalAccessError on any other thread. retry skips requests that are already retrying.
 * Otherwise shouldRetry chooses between scheduling through retryImpl and a non-resetting
 * cancelImpl. cancelRetry clears the retrying flag before cancelling.
 */
package ashy.earl.common.util

abstract class RetryPolicyBase<Error> protected constructor() {
    private val mCreateThread = Thread.currentThread()//创建所在线程

    protected fun throwIfNotCreateThread() {
        if (Thread.currentThread() != mCreateThread) throw IllegalAccessError("This method must access in create thread[$mCreateThread], current is:${Thread.currentThread()}")
    }

    fun retry(task: Retryable<in Error>, e: Error): Boolean {
        throwIfNotCreateThread()

        // Returns true here so the caller treats the request as still being handled by a retry.
        if (task.retrying) {//正在重试
            L.w(task.tag, RuntimeException(), "${task.prefix}~ retry[${task.name}] ignored by retrying!")
            return true
        }

        if (shouldRetry(task, e)) {
            retryImpl(task, e)
            return true
        } else {
            cancelImpl(task, false)
            return false
        }
    }

    fun cancelRetry(task: Retryable<in Error>, resetPolicy: Boolean = true) {
        throwIfNotCreateThread()
        task.retrying = false
        cancelImpl(task, resetPolicy)
    }

    protected abstract fun cancelImpl(api: Retryable<in Error>, resetPolicy: Boolean)

    protected abstract fun retryImpl(api: Retryable<in Error>, e: Error)

    fun cancelRetry(retryable: Retryable<in Error>) = cancelRetry(retryable, true)

    protected open fun shouldRetry(retryable: Retryable<in Error>, e: Error) = true
}

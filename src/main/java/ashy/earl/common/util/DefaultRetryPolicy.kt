/*
 * Schedules retries with a stepped backoff, kept per request in a RetryContextSimple attached to
 * the Retryable on its first failure. Each failure calls advancePolicy, which moves through
 * 5-second, 1-minute, 5-minute and 30-minute delays after set counts. It then posts a delayed task
 * on the message loop that created the context, and when that fires the request's own retryImpl
 * runs unless a retry is already in progress. A cancel either drops only the pending task or, with
 * resetPolicy, also resets the backoff and detaches the context.
 */
package ashy.earl.common.util

import ashy.earl.common.task.KotlinClosure0
import ashy.earl.common.task.MessageLoop
import ashy.earl.common.task.Task

open class DefaultRetryPolicy<Error : Any?> : RetryPolicyBase<Error>() {

    override fun retryImpl(api: Retryable<in Error>, e: Error) {
        // The context is created on first failure and reused, so backoff state builds up across
        // failures of the same request until a reset cancel clears it.
        val ctx = if (api.retryContext == null) {
            api.retryContext = RetryContextSimple(api)
            api.retryContext as RetryContextSimple<Error>
        } else {
            api.retryContext as RetryContextSimple<Error>
        }
        ctx.advancePolicy(e.toString())
    }

    override fun cancelImpl(api: Retryable<in Error>, resetPolicy: Boolean) {
        api.retryContext?.let { ctx ->
            val simple = ctx as RetryContextSimple<*>
            // A reset also returns the backoff to its first step and detaches the context, so the
            // next failure starts fresh; a plain cancel keeps the current step and count.
            if (resetPolicy) {
                simple.stopRetry()
            } else {
                simple.cancelPendingRetry()
            }
            if (resetPolicy) {
                api.retryContext = null
            }
        }
    }

    /**
     * Always true, so RetryPolicyBase.retry never takes its cancel branch for this policy.
     */
    override fun shouldRetry(retryable: Retryable<in Error>, e: Error): Boolean {
        return true
    }

    class RetryContextSimple<Error : Any?> (mRetry: Retryable<in Error>) : RetryContext {

        @Retention(AnnotationRetention.SOURCE)
        annotation class Policy

        companion object {
            const val POLICY_NONE = 0 //0ms
            const val POLICY_5_SECOND_LATER = 1 //5s
            const val POLICY_1_MINUTE_LATER = 2 //1min
            const val POLICY_5_MINUTE_LATER = 3 //5min
            const val POLICY_30_MINUTE_LATER = 4 //0.5小时

            /*
     * 各种策略的最大MaxCount
     */
            const val MAX_COUNT_5_SECOND = 10
            const val MAX_COUNT_1_MINUTE = 20
            const val MAX_COUNT_5_MINUTE = 30
            /**
             * Close enough to Int.MAX_VALUE that the 30-minute step in practice never wraps back,
             * while the count can still pass it without overflowing.
             */
            const val MAX_COUNT_30_MINUTE = Integer.MAX_VALUE - 100

            private fun policyToString(policy: Int): String {
                return when (policy) {
                    POLICY_NONE -> "none"
                    POLICY_5_SECOND_LATER -> "5-second"
                    POLICY_1_MINUTE_LATER -> "1-minute"
                    POLICY_5_MINUTE_LATER -> "5-minute"
                    POLICY_30_MINUTE_LATER -> "30-minute"
                    else -> "unknow-$policy"
                }
            }

            /**
             * Unknown codes fall back to the initial 5000 ms.
             */
            private fun getRetryDelay(@Policy policy: Int): Long {
                var reTryTime = 5000L// reTry间隔时间
                when (policy) {
                    POLICY_NONE -> reTryTime = 0  // 0
                    POLICY_5_SECOND_LATER -> reTryTime = 5 * 1000L // 5s
                    POLICY_1_MINUTE_LATER -> reTryTime = 60 * 1000L//1min
                    POLICY_5_MINUTE_LATER -> reTryTime = 300 * 1000L //300s == 5min
                    POLICY_30_MINUTE_LATER -> reTryTime = 1800 * 1000L //30min
                    else -> {}
                }

                return reTryTime
            }
        }

        @Policy
        private var mCurrentPolicy: Int = POLICY_NONE
        private var mRetryCount: Int = 0
        @Suppress("UNCHECKED_CAST")
        private val mRetry: Retryable<Error> = mRetry as Retryable<Error>
        /**
         * Captured at construction, so the context must be created on a thread with a current
         * MessageLoop, or the !! throws; scheduled retries then run on that loop.
         */
        private val mPolicyLoop = MessageLoop.current()!!
        private var mRetryPendingTask: Task? = null
        private val retryFun = ::retry

        internal fun stopRetry() {
            mCurrentPolicy = POLICY_NONE
            mRetryCount = 0
            cancelPendingRetry()
        }

        internal fun cancelPendingRetry() {
            mRetryPendingTask?.cancel()
            mRetryPendingTask = null
        }

        /**
         * Starts the retry at once instead of waiting for the delay, leaving the backoff step and
         * count unchanged.
         */
        internal fun retryNow() {
            cancelPendingRetry()

            if (mRetry.retrying) {
                L.w(mRetry.tag, "${mRetry.prefix}~ retryNow for ${mRetry.name}-${mRetry.hashCode()} ignored by retrying")
                return
            }
            mRetry.retrying = true
            mRetry.retryImpl()
        }

        /**
         * The count is per step: failure 1 moves none to 5-second with count 1, and failures 2 to
         * 10 stay there. Failure 11 gives count 11 > 10, so it switches to 1-minute with count 1.
         * With limits 10, 20 and 30, 5-minute starts at failure 31 and 30-minute at failure 61.
         */
        internal fun advancePolicy(reason: String) {
            val prevCount = mRetryCount
            val prev = mCurrentPolicy
            mRetryCount = prevCount + 1

            when (prev) {
                POLICY_NONE -> mCurrentPolicy = POLICY_5_SECOND_LATER
                POLICY_5_SECOND_LATER -> if (mRetryCount > MAX_COUNT_5_SECOND) {
                    mRetryCount = 1
                    mCurrentPolicy = POLICY_1_MINUTE_LATER
                }
                POLICY_1_MINUTE_LATER -> if (mRetryCount > MAX_COUNT_1_MINUTE) {
                    mRetryCount = 1
                    mCurrentPolicy = POLICY_5_MINUTE_LATER
                }
                POLICY_5_MINUTE_LATER -> if (mRetryCount > MAX_COUNT_5_MINUTE) {
                    mRetryCount = 1
                    mCurrentPolicy = POLICY_30_MINUTE_LATER
                }
                POLICY_30_MINUTE_LATER -> if (mRetryCount > MAX_COUNT_30_MINUTE) {//最大重试次数后从"5s钟后"周期再次开始
                    mRetryCount = 1
                    mCurrentPolicy = POLICY_5_SECOND_LATER
                }
            }

            L.w(mRetry.tag, "${mRetry.prefix}~ advancePolicy for ${mRetry.name}-${mRetry.hashCode()}: ${policyToString(prev)}($prevCount) -> ${policyToString(mCurrentPolicy)}($mRetryCount): $reason")

            // Any earlier pending task is cancelled first, so at most one delayed retry is
            // outstanding per context.
            cancelPendingRetry()
            mRetryPendingTask = mPolicyLoop.postTaskDelayed(KotlinClosure0(retryFun), getRetryDelay(mCurrentPolicy))
        }

        private fun retry() {
            // The task has fired, so its handle is dropped before anything else.
            mRetryPendingTask = null

            // A retry already running, for example one started by retryNow, makes this scheduled
            // run a no-op; cancelRetry in RetryPolicyBase clears that flag.
            if (mRetry.retrying) {
                L.w(mRetry.tag, "${mRetry.prefix}~ retryNow for ${mRetry.name}-${mRetry.hashCode()} ignored by retrying")
                return
            }
            mRetry.retrying = true
            mRetry.retryImpl()
        }

    }
}

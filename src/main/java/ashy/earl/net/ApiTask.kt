/*
 * Runs an AbsApiBase request on an api message loop and delivers the result or converted error on
 * a callback loop, retrying through a RetryPolicyBase. go() posts the task, and run() performs the
 * request and posts callback with either the result or the error. On error, callback hands the
 * error to the policy, whose retry calls go() again; otherwise it reports to the Callback.
 * mWorking blocks a second go() while a round is in flight.
 */
package ashy.earl.net

import ashy.earl.common.task.KotlinClosure2
import ashy.earl.common.task.MessageLoop
import ashy.earl.common.task.Task
import ashy.earl.common.util.RetryPolicyBase
import ashy.earl.common.util.Retryable

class ApiTask<in Engine, out Result, Error: Throwable>(private val mEngine: Engine,
                                                       private val mApi: AbsApiBase<Engine, Result, Error>,
                                                       private val mCallback: Callback<Result, Error>,
                                                       private val mPolicy: RetryPolicyBase<Error>,
                                                       private val mApiLoop: MessageLoop,
                                                       private val mCallbackLoop: MessageLoop =
                                                       MessageLoop.current()!!,
                                                       tag: String = "network",
                                                       prefix: String = "network"
        ): Task() {
    /**
     * Named by the api's method; its retry() restarts the whole round through go().
     */
    private val mRetryable = object : Retryable<Error>(tag, prefix, mApi.method, mPolicy) {
        override fun retry() {
            go()
        }
    }

    private var mWorking = false

    fun go() : ApiTask<Engine, Result, Error> {
        if (isCanceled) {
            throw IllegalAccessError("Already canceled!")
        } else if (mWorking) {
            throw IllegalStateException("Already working!")
        }
        mWorking = true
        mApiLoop.postTask(this)
        return this
    }

    // Requests on the api loop, then delivers the result or error on the callback loop.
    override fun run() {
        if (isCanceled) return
        try {
            val ret = mApi.request(mEngine)
            mCallbackLoop.postTask(KotlinClosure2(::callback, ret, null))
        } catch (t: Throwable) {
            mCallbackLoop.postTask(KotlinClosure2(::callback, null, mApi.convertError(t)))
        }
    }

    private fun callback(rst: Result?, error: Error?) {
        if (isCanceled) return
        // Cleared before retrying, since retry calls go(), which throws while mWorking is set.
        mWorking = false
        if (error != null) {
            mPolicy.cancelRetry(mRetryable, false)
            // When the policy schedules a retry, the callback is held back until a later round
            // finishes.
            if (mPolicy.retry(mRetryable, error)) return
        } else {
            mPolicy.cancelRetry(mRetryable, true)
        }
        mCallback.onResult(rst, error)
    }

    override fun onCancel() {
        super.onCancel()
        synchronized(this) {
            if (isCanceled) return@synchronized
            mPolicy.cancelRetry(mRetryable)
            mWorking = false
        }
    }
}

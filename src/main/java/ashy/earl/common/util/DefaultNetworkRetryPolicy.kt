/*
 * Extends the default backoff retry policy so retries follow network connectivity. retryImpl
 * advances the backoff only while a network is active; otherwise it parks the request with its
 * timer stopped. Every request given a context here is remembered in mRetrys. onNetworkChanged
 * retries all of them at once when a network returns, and stops their timers when it goes away.
 */
package ashy.earl.common.util

import android.util.Log

open class DefaultNetworkRetryPolicy<Error> : DefaultRetryPolicy<Error>(), NetworkChangeHelper.NetworkListener {

    private val mRetrys = ArrayList<Retryable<Error>>()
    private val mNetworkChangeHelper = NetworkChangeHelper.get().also {
        it.addNetworkListener(this)
    }

    override fun onNetworkChanged(hasActiveNetwork: Boolean, type: String, name: String) {
        if (hasActiveNetwork) { //有网
            //重试所有网络相关的请求
            for (p in mRetrys) {
                if (p.retryContext != null) {
                    (p.retryContext as RetryContextSimple<*>).retryNow()
                }
            }
        } else {//无网
            //停止所有重试状态
            for (p in mRetrys) {
                if (p.retryContext != null) {
                    (p.retryContext as RetryContextSimple<*>).stopRetry()
                }
            }
        }

    }

    override fun cancelImpl(api: Retryable<in Error>, resetPolicy: Boolean) {
        super.cancelImpl(api, resetPolicy)
        if (resetPolicy) {
            // Only a reset forgets the request; a plain cancel keeps it listed, so a later network
            // return can still retry it.
            mRetrys.remove(api)
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun retryImpl(api: Retryable<in Error>, e: Error) {
        val ctx = if (api.retryContext == null) {
            api.retryContext = RetryContextSimple(api)
            mRetrys.add(api as Retryable<Error>)
            api.retryContext as RetryContextSimple<Error>
        } else {
            api.retryContext as RetryContextSimple<Error>
        }

        if (mNetworkChangeHelper.hasActiveNetwork()) { //网络正常
            ctx.advancePolicy(e.toString())
        } else {
            //停止重试
            ctx.stopRetry()
            val ex = e.toString()
            val tag = api.tag
            if (L.loggable(tag, Log.VERBOSE)) {
                L.v(tag, "${api.prefix}~ Retry [${api.name}-${api.hashCode()}] wait on network[$ex]")
            }
        }
    }
}

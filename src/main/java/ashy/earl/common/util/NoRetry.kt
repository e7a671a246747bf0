/*
 * Never retries: the base retry calls the empty cancelImpl and returns false.
 */
package ashy.earl.common.util

class NoRetry<Error> : RetryPolicyBase<Error>() {

    override fun shouldRetry(retryable: Retryable<in Error>, e: Error): Boolean {
        return false
    }

    override fun retryImpl(api: Retryable<in Error>, e: Error) {
        //nop
    }

    override fun cancelImpl(api: Retryable<in Error>, resetPolicy: Boolean) {
        //nop
    }

}

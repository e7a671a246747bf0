/*
 * Carries three identifying strings and two mutable fields that a retry policy reads and writes
 * between runs. retryImpl is the public entry to the protected retry a subclass supplies, and it
 * adds nothing around that call.
 */
package ashy.earl.common.util

/**
 * Something a RetryPolicyBase can run again. The policy sets retrying before it calls retryImpl,
 * and cancelRetry clears it; retryContext holds the policy's state for this task.
 *
 * policy only ties Error to the policy that will retry this task.
 */
abstract class Retryable<in Error>(val tag: String, val prefix: String, val name: String,
                                   policy: RetryPolicyBase<Error>) {
    var retrying = false
    var retryContext: RetryContext? = null

    protected abstract fun retry()

    fun retryImpl() {
        retry()
    }
}

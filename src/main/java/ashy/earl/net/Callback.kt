/*
 * Both parameters are nullable, so a call may carry either value.
 */
package ashy.earl.net

/**
 * Receives an ApiTask's outcome: a result, or the error that was not retried.
 */
interface Callback<in Result, in Error> {
    fun onResult(result: Result?, error: Error?)
}

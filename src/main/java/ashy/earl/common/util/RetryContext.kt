package ashy.earl.common.util

/**
 * Per-Retryable state a retry policy keeps between failures, such as DefaultRetryPolicy's
 * RetryContextSimple.
 */
interface RetryContext

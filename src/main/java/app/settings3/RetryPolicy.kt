/*
 * Reads the current retry count and the allowed maximum.
 */
package app.settings3

interface RetryPolicy {

    fun getRetryCount(): Int

    fun getMaxRetries(): Int
}

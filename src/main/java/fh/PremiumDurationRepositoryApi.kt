package fh

/**
 * Gives the premium duration, in milliseconds.
 */
interface PremiumDurationRepositoryApi {

    fun getPremiumDuration(): Long
}

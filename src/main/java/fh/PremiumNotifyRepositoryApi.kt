package fh

/**
 * Reads and writes the flag that says whether the user is to be told about premium.
 */
interface PremiumNotifyRepositoryApi {

    fun isPremiumNotify(): Boolean

    fun setPremiumNotify(needNotify: Boolean)
}

/*
 * Forwards reads and writes of the premium-notify flag to PremiumNotifySettings, adapting it to
 * PremiumNotifyRepositoryApi with no state of its own.
 */
package app.premium

import fh.PremiumNotifyRepositoryApi

class PremiumNotifyRepository(
    private val premiumNotifyDataSource: PremiumNotifySettings
) : PremiumNotifyRepositoryApi {

    override fun isPremiumNotify(): Boolean = premiumNotifyDataSource.isPremiumNotify()

    override fun setPremiumNotify(needNotify: Boolean) = premiumNotifyDataSource.setPremiumNotify(needNotify)
}

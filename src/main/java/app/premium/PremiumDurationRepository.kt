/*
 * Serves the premium duration through PremiumDurationRepositoryApi, reading
 * PremiumDurationSettings on every call without caching.
 */
package app.premium

import fh.PremiumDurationRepositoryApi

class PremiumDurationRepository(
    private val premiumDurationSettings: PremiumDurationSettings
) : PremiumDurationRepositoryApi {

    override fun getPremiumDuration(): Long {
        return premiumDurationSettings.getPremiumDuration()
    }

}

package app.premium

import fh.Function1Like

class PremiumDurationRepository(
    private val premiumDurationSettings: PremiumDurationSettings
) : Function1Like {

    /**
     * In milliseconds; with PremiumDurationPrefs, one hour if nothing was stored.
     */
    override fun getPremiumDuration(): Long {
        return premiumDurationSettings.getPremiumDuration()
    }

}

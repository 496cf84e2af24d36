package app.ads.appodeal

import com.appodeal.ads.Appodeal
import ui.contracts.UserIdSetter

/**
 * Hands the user's id to the ad mediation SDK, which passes it on to the networks it loads
 * native ads from.
 */
class NativeAdsLoaderImpl : UserIdSetter {

    override fun setUserId(userId: String) {
        Appodeal.setUserId(userId)
    }
}

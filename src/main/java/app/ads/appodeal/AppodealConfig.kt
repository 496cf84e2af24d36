package app.ads.appodeal

/**
 * What the ad mediation SDK's sources are set up with: the SDK's app key (the "theme id" string
 * resource), the ad type the settings chose (2 when banners refresh by themselves, 1 when native
 * ads cache by themselves; the later setAdType call wins), and the one network to use, if pinned.
 */
class AppodealConfig private constructor(
    val themeId: String,
    val adType: Int,
    val networkName: String?
) {

    class AppodealConfigBuilder(private val themeId: String) {
        private var adType: Int = 0
        private var networkName: String? = null

        fun setAdType(adType: Int): AppodealConfigBuilder {
            this.adType = adType
            return this
        }

        fun setNetworkName(networkName: String): AppodealConfigBuilder {
            this.networkName = networkName
            return this
        }

        fun build(): AppodealConfig = AppodealConfig(themeId, adType, networkName)
    }
}

package ui.contracts

/**
 * Loads the banner of a screen's ad place, from the ad cache when asked and one is kept there.
 */
interface BannerAdPresenter {
    fun loadAd(useCachedAd: Boolean)
}

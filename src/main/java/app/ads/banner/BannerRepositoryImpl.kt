package app.ads.banner

import android.app.Activity
import app.activity.handler.BaseActivityHandler
import app.ads.config.AdPrioritizer
import banner.LoadedBanner
import ui.contracts.AdvertisementListener

/**
 * Asks the banner sources in the order the prioritizer gives (the "BANNER_PRIORITY" setting): the
 * first source that loads a banner answers, a source that fails hands over to the next one, and
 * only when every source has failed is the listener told of the dismissal.
 */
class BannerRepositoryImpl(
    private val prioritizer: AdPrioritizer<BaseActivityHandler>
) : BannerRepository {

    override fun handle(activity: Activity, listener: AdvertisementListener<LoadedBanner>) {
        handleNext(prioritizer.prioritizedIterator(), activity, listener)
    }

    private fun handleNext(
        sources: Iterator<BaseActivityHandler>,
        activity: Activity,
        listener: AdvertisementListener<LoadedBanner>
    ) {
        if (!sources.hasNext()) {
            listener.onDismissed()
            return
        }
        sources.next().handle(activity, object : AdvertisementListener<LoadedBanner> {
            override fun onAdvertisement(advertisement: LoadedBanner) {
                listener.onAdvertisement(advertisement)
            }

            override fun onDismissed() {
                handleNext(sources, activity, listener)
            }
        })
    }
}

package app.ads.banner

import android.app.Activity
import banner.LoadedBanner
import ui.contracts.AdvertisementListener

/**
 * Loads a banner for an activity: the loaded banner goes to onAdvertisement, and onDismissed tells
 * that none was loaded. A single network's banner source and the repository that tries the
 * sources in priority order answer the same way.
 */
interface BannerRepository {
    fun handle(activity: Activity, listener: AdvertisementListener<LoadedBanner>)
}

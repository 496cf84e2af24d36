package app.ads

import android.app.Activity
import app.activity.handler.BaseActivityHandler
import app.ads.appodeal.AppodealConfig
import banner.LoadedBanner
import com.appodeal.ads.Appodeal
import com.appodeal.ads.BannerCallbacks
import ui.contracts.AdvertisementListener

/**
 * The ad mediation SDK's banner: the SDK's banner view once a banner has loaded, a dismissal when
 * none loads.
 */
class AppodealBannerSource(
    private val appodealConfig: AppodealConfig
) : BaseActivityHandler() {

    override fun handle(activity: Activity, listener: AdvertisementListener<LoadedBanner>) {
        Appodeal.setBannerCallbacks(object : BannerCallbacks {
            override fun onBannerLoaded(height: Int, isPrecache: Boolean) {
                listener.onAdvertisement(LoadedBanner(Appodeal.getBannerView(activity)))
            }

            override fun onBannerFailedToLoad() {
                listener.onDismissed()
            }
        })
        Appodeal.initialize(activity, appodealConfig.themeId, Appodeal.BANNER)
        Appodeal.cache(activity, Appodeal.BANNER)
    }
}

package app.ads.manager

import android.app.Activity
import app.ads.banner.BannerRepository
import app.ads.nativead.NativeAds.NativeRepository
import app.settings3.AppSettings
import banner.LoadedBanner
import io.reactivex.rxjava3.core.Observable
import kotlinx.coroutines.flow.Flow
import nativead.NativeAd
import ui.contracts.AdsManager
import ui.contracts.AdvertisementListener
import java.lang.ref.WeakReference

/**
 * Banners come from the banner repository, native ads from the native repository; the bound
 * activity is the one whose screen shows the ads.
 */
class AdsManagerImpl(
    private val bannerRepositoryImpl: BannerRepository,
    private val nativeRepository: NativeRepository,
    private val preferences: AppSettings,
) : AdsManager {

    private var boundActivity: WeakReference<Activity>? = null

    /**
     * The native ads are registered as shown on the activity that now shows the ads.
     */
    override fun bindActivity(activity: Activity) {
        boundActivity = WeakReference(activity)
        nativeRepository.show(activity)
    }

    /**
     * Only the bound activity unbinds; another activity's call leaves the binding as it is.
     */
    override fun unbindActivity(activity: Activity) {
        if (boundActivity?.get() === activity) {
            boundActivity = null
        }
    }

    override fun getPurchases(activity: Activity): Flow<List<NativeAd>> =
        nativeRepository.getNativeAds()

    /**
     * Emits the banner the repository loads for the activity, then completes; when no source
     * loads one it completes without a banner.
     */
    override fun getBannerSource(activity: Activity): Observable<LoadedBanner> =
        Observable.create { emitter ->
            bannerRepositoryImpl.handle(activity, object : AdvertisementListener<LoadedBanner> {
                override fun onAdvertisement(advertisement: LoadedBanner) {
                    emitter.onNext(advertisement)
                    emitter.onComplete()
                }

                override fun onDismissed() {
                    emitter.onComplete()
                }
            })
        }

    /**
     * The least time between two native ad lists, from the "nativeShowInterval" setting.
     */
    override fun getTimeout(): Long = preferences.getSessionTimeout()

    override fun reset() {
        boundActivity = null
        nativeRepository.reset()
    }
}

package app.ads.nativead

import android.app.Activity
import ads2.ActivityAdController
import ads2.NativeAdCallbacks
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import nativead.NativeAd

/**
 * Native ads from the network's native source; every show on an activity is counted.
 */
class NativeRepositoryImpl(
    private val nativeDataSource: ActivityAdController,
    private val showCounter: ShowCounter
) : NativeAds.NativeRepository {

    /**
     * Each collection starts a load with its own callbacks.
     */
    override fun getNativeAds(): Flow<List<NativeAd>> = callbackFlow {
        nativeDataSource.loadWithCallbacks(object : NativeAdCallbacks {
            override fun onAdsReady() {
                // The ads themselves arrive with onAdsLoaded.
            }

            override fun onAdsLoaded(list: List<NativeAd>) {
                trySend(list)
            }

            override fun onNativeFailedToLoad() {
                trySend(emptyList())
            }
        })
        // Lists that arrive after the collector stops are dropped by the closed channel.
        awaitClose { }
    }

    /**
     * A source that can't show now is left alone, and nothing is counted.
     */
    override fun show(activity: Activity) {
        if (nativeDataSource.canShow()) {
            nativeDataSource.showOnce(activity)
            showCounter.increment()
        }
    }

    override fun reset() {
        showCounter.reset()
    }
}

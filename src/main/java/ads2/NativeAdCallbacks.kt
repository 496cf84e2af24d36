/*
 * Listener for native ad loading: readiness, the loaded NativeAd list, or a failure with no
 * details.
 */
package ads2

import nativead.NativeAd

interface NativeAdCallbacks {
    fun onAdsReady()
    fun onAdsLoaded(list: List<NativeAd>)
    fun onNativeFailedToLoad()
}

/*
 * Per-activity ad source that binds and unbinds an Activity, yields a Flow of NativeAd lists and
 * an Observable of loaded banners, reports a timeout, and resets.
 */
package ui.contracts

import android.app.Activity
import banner.LoadedBanner
import io.reactivex.rxjava3.core.Observable
import kotlinx.coroutines.flow.Flow
import nativead.NativeAd

interface AdsManager {
    fun bindActivity(activity: Activity)
    fun unbindActivity(activity: Activity)

    fun getPurchases(activity: Activity): Flow<List<NativeAd>>
    fun getBannerSource(activity: Activity): Observable<LoadedBanner>
    fun getTimeout(): Long
    fun reset()
}

package app.ads.nativead

import io.reactivex.Observable
import kotlinx.coroutines.rx2.asObservable

/**
 * The native ads of the ads graph as the list adapters take them: an RxJava stream of the ad lists.
 * With no ads graph (billing not set up) it gives one empty list.
 */
class NativeAdRepository(private val repository: NativeAds.NativeRepository?) {

    fun nativeAds(): Observable<List<nativead.NativeAd>> =
        repository?.getNativeAds()?.asObservable() ?: Observable.just(emptyList())
}

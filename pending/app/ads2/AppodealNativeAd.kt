/*
 * Wraps one Appodeal NativeAd for AppNativeAd: createView inflates the layout, bindView registers
 * the ad on it, unbindView unregisters it and release destroys the ad; bind and unbind ignore any
 * view that is not a NativeAdView.
 */
package app.ads2

import adresources.R
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import com.appodeal.ads.NativeAd
import com.appodeal.ads.nativead.NativeAdView
import nativeads.AppNativeAd

class AppodealNativeAd(private val nativeAd: NativeAd): AppNativeAd() {
    /**
     * The cast throws if the layout's root is not a NativeAdView.
     */
    private fun inflateAdView(context: Context) = LayoutInflater.from(context).inflate(R.layout.native_ad_view, null) as NativeAdView

    override fun createView(context: Context): View {
        return inflateAdView(context)
    }

    override fun bindView(adView: View) {
        if (adView is NativeAdView) adView.registerView(nativeAd)
    }

    override fun unbindView(view: View) {
        if (view is NativeAdView) view.unregisterView()
    }

    override fun release() {
        nativeAd.destroy()
    }

    override fun toString(): String {
        return nativeAd.title
    }

}

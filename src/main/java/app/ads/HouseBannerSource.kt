package app.ads

import android.annotation.SuppressLint
import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.webkit.WebView
import android.webkit.WebViewClient
import app.activity.handler.BaseActivityHandler
import app.settings3.CookieStore
import banner.LoadedBanner
import ui.contracts.AdsApi
import ui.contracts.AdvertisementListener

/**
 * The in-house ad server's banner: one ad of the "banner" placement, shown as its page in a web
 * view; a tap opens the link in the browser and is reported to the server.
 */
class HouseBannerSource(
    private val versionCode: String,
    private val adApiClient: AdsApi,
    private val cookieSettings: CookieStore
) : BaseActivityHandler() {

    override fun handle(activity: Activity, listener: AdvertisementListener<LoadedBanner>) {
        HouseAdRequests.request(adApiClient, cookieSettings, PLACEMENT, versionCode) { ad ->
            if (ad == null || activity.isFinishing) {
                listener.onDismissed()
                return@request
            }
            listener.onAdvertisement(LoadedBanner(createView(activity, ad.code, ad.onClick)))
            HouseAdRequests.track(adApiClient, ad.onShow)
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun createView(activity: Activity, code: String, onClick: String): WebView {
        val webView = WebView(activity)
        webView.setBackgroundColor(Color.TRANSPARENT)
        webView.settings.javaScriptEnabled = true
        webView.webViewClient = object : WebViewClient() {
            @Deprecated("Deprecated in Java")
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                try {
                    activity.startActivity(
                        Intent(Intent.ACTION_VIEW, Uri.parse(url)).addCategory(Intent.CATEGORY_BROWSABLE)
                    )
                } catch (e: ActivityNotFoundException) {
                    // No installed app handles this link; stay on the current page.
                }
                HouseAdRequests.track(adApiClient, onClick)
                return true
            }
        }
        webView.loadDataWithBaseURL(null, code, "text/html", "utf-8", null)
        return webView
    }

    private companion object {
        const val PLACEMENT = "banner"
    }
}

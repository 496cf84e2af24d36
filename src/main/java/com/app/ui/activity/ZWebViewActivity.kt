/*
 * Shows either a remote page or an inline HTML/text document full-screen in a WebView, with a
 * close button that ends the activity. Callers start it only through the companion launchers,
 * which put a mode marker plus the content into the intent extras. On each resume the activity
 * reads the marker, configures the WebView and loads the URL or the data; a missing or unknown
 * marker just finishes it. Links tapped inside the page are not followed in place but handed to
 * other apps, and the system bars are hidden whenever window focus changes.
 */
package com.app.ui.activity

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import com.p74.player.R
import java.net.URLEncoder

class ZWebViewActivity : AppCompatActivity() {
    /**
     * CONTENT_KEY carries the mode (CONTENT_URL or CONTENT_DATA) that onResume switches on; the
     * other keys hold that mode's payload.
     */
    companion object Launcher {
        private const val CONTENT_KEY = "Z_WEBVIEW_CONTENT"
        private const val CONTENT_URL = "url"
        private const val CONTENT_DATA = "data"

        const val URL_KEY = "Z_WEBVIEW_URL"

        const val DATA_KEY = "ZINTERSTITIAL_DATA"
        const val MIME_TYPE_KEY = "ZINTERSTITIAL_MIME"
        const val ENCODING_KEY = "ZINTERSTITIAL_ENCODING"

        const val DEFAULT_MIME_TYPE = "text/html; charset=utf-8"
        const val DEFAULT_ENCODING = "utf-8"

        fun launchUrl(activity: Activity, url: String) {
            val intent = Intent(activity, ZWebViewActivity::class.java)
            intent.putExtra(CONTENT_KEY, CONTENT_URL)
            intent.putExtra(URL_KEY, url)
            activity.startActivity(intent)
        }

        /**
         * Despite its name, url is the document body: it is percent-encoded as UTF-8 and then each
         * "+" is turned back into a space, so "a b<" becomes "a+b%3C" and then "a b%3C" before
         * loadData receives it.
         */
        fun launchEncodedData(activity: Activity, url: String, mimeType: String, encoding: String) {
            val intent = Intent(activity, ZWebViewActivity::class.java)
            intent.putExtra(CONTENT_KEY, CONTENT_DATA)
            val encodedData = URLEncoder.encode(url, "utf-8")
            intent.putExtra(DATA_KEY, encodedData.replace("\\+".toRegex(), " "))
            intent.putExtra(MIME_TYPE_KEY, mimeType)
            intent.putExtra(ENCODING_KEY, encoding)
            activity.startActivity(intent)
        }

        /**
         * Inline HTML shortcut that uses the UTF-8 HTML MIME type and encoding defaults.
         */
        fun launchHtml(activity: Activity, url: String) {
            launchEncodedData(activity, url, DEFAULT_MIME_TYPE, DEFAULT_ENCODING)
        }
    }

    private lateinit var closeImage: ImageView
    private lateinit var webview: WebView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.solnoto_webview)
        closeImage = findViewById(R.id.webview_close)
        webview = findViewById(R.id.webview)
    }

    /**
     * Runs on every resume, so the listener, client and content are set up again and the page
     * reloads each time the activity returns to the foreground.
     */
    override fun onResume() {
        super.onResume()
        closeImage.setOnClickListener { finish() }
        webview.setBackgroundColor(Color.BLACK)
        val webSettings = webview.settings
        webSettings.javaScriptEnabled = true
        val webViewClient = object: WebViewClient() {
            // Always returns true after trying ACTION_VIEW, so the WebView never navigates itself;
            // every link goes to whichever app handles it, or nowhere if none does.
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                try {
                    startActivity(intent)
                } catch (e: ActivityNotFoundException) {
                    // No installed app handles this link; stay on the current page.
                }
                return true
            }
        }
        webview.webViewClient = webViewClient
        // Both launchers always set the payload extra for their mode, so the non-null assertions
        // hold for intents built through them.
        when(intent.getStringExtra(CONTENT_KEY)) {
            CONTENT_DATA -> {
                val data = intent.getStringExtra(DATA_KEY)!!
                val mime = intent.getStringExtra(MIME_TYPE_KEY)
                val encoding = intent.getStringExtra(ENCODING_KEY)
                webview.loadData(data, mime, encoding)
            }
            CONTENT_URL  -> {
                val url = intent.getStringExtra(URL_KEY)!!
                webview.loadUrl(url)
            }
            else -> finish()
        }
    }

    /**
     * Called on both gaining and losing focus; the non-sticky immersive flag lets a swipe bring
     * the bars back until the next focus change hides them again.
     */
    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        hideSystemUI()
    }

    private fun hideSystemUI() {
        // Enables regular immersive mode.
        // For "lean back" mode, remove SYSTEM_UI_FLAG_IMMERSIVE.
        // Or for "sticky immersive," replace it with SYSTEM_UI_FLAG_IMMERSIVE_STICKY
        window.decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_IMMERSIVE
                // Set the content to appear under the system bars so that the
                // content doesn't resize when the system bars hide and show.
                or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                // Hide the nav bar and status bar
                or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                or View.SYSTEM_UI_FLAG_FULLSCREEN)
    }
}

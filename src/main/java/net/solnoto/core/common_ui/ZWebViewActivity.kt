/*
 * Shows either a remote page or an inline string in a full-screen WebView, with a close image that
 * finishes the activity. Callers start it through openUrl or openHtml, which put a selector under
 * KEY and its payload extras into the intent. onResume reads that selector and loads the matching
 * content, or finishes at once for any other or missing selector. onCreate must run first, because
 * it binds the two lateinit views that onResume and configureSystemBars use. Links tapped inside
 * the page are handed to other apps instead of loading here.
 */
package net.solnoto.core.common_ui

import android.annotation.SuppressLint
import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import net.solnoto.core.R
import java.io.UnsupportedEncodingException
import java.net.URLEncoder

class ZWebViewActivity : AppCompatActivity() {

    private lateinit var webview: WebView
    private lateinit var closeImage: ImageView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_zwebview)
        // Content is laid out behind the system bars. The listener pads the root by the current
        // system bar insets so the close image and page are not drawn under visible bars, and it
        // returns the insets unchanged to the children.
        WindowCompat.setDecorFitsSystemWindows(window, false)
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.root)) { v, insets ->
            val p = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            v.setPadding(p.left, p.top, p.right, p.bottom)
            insets
        }
        closeImage = findViewById(R.id.close_image)
        webview = findViewById(R.id.webview)
    }

    /**
     * Setup runs on every resume, so returning to the activity sets the client again and reloads
     * the content from the same intent extras.
     */
    @SuppressLint("SetJavaScriptEnabled")
    override fun onResume() {
        super.onResume()
        closeImage.setOnClickListener {
            finish()
        }
        webview.setBackgroundColor(Color.BLACK)
        webview.settings.javaScriptEnabled = true
        webview.webViewClient = object : WebViewClient() {
            // Links are opened outside of this activity
            override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(request.url.toString()))
                try {
                    startActivity(intent)
                } catch (e: ActivityNotFoundException) {
                    // No installed app handles this link; stay on the current page.
                }
                // Returning true tells the WebView not to load the request itself, whether or not
                // an app was found for it.
                return true
            }
        }
        when (intent.getStringExtra(KEY)) {
            SELECTOR_URL -> {
                val url = intent.getStringExtra(URL)
                // Throws NullPointerException if the URL extra is absent; openUrl always puts a
                // non-null one.
                webview.loadUrl(url!!)
            }
            SELECTOR_DATA -> {
                val data = intent.getStringExtra(DATA)
                val mime = intent.getStringExtra(MIME)
                val enc = intent.getStringExtra(ENC)
                // Passes the string exactly as openHtml encoded it, together with the caller's
                // mime type and encoding.
                webview.loadData(data!!, mime, enc)
            }
            else -> finish()
        }
    }

    /**
     * Reapplied on each focus change, so bars the user brought back are hidden again once the
     * window regains focus.
     */
    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        configureSystemBars()
    }

    private fun configureSystemBars() {
        WindowCompat.setDecorFitsSystemWindows(window, false)
        val c = WindowInsetsControllerCompat(window, webview)
        c.hide(WindowInsetsCompat.Type.systemBars())
        // After hiding, a swipe from the screen edge shows the bars only briefly before they hide
        // again.
        c.systemBarsBehavior = WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
    }

    /**
     * KEY holds the selector (SELECTOR_URL or SELECTOR_DATA), and the other keys hold the payload
     * that onResume reads for that selector.
     */
    companion object {
        private const val KEY = "Z_WEBVIEW_CONTENT"
        private const val SELECTOR_DATA = "data"
        private const val SELECTOR_URL = "url"
        private const val URL = "Z_WEBVIEW_URL"
        private const val DATA = "ZINTERSTITIAL_DATA"
        private const val MIME = "ZINTERSTITIAL_MIME"
        private const val ENC = "ZINTERSTITIAL_ENCODING"

        @Throws(UnsupportedEncodingException::class)
        fun openUrl(activity: Activity, url: String) {
            // Sends the address through SELECTOR_URL so the page is fetched.
            val webviewIntent = Intent(activity, ZWebViewActivity::class.java)
            webviewIntent.putExtra(KEY, SELECTOR_URL)
            webviewIntent.putExtra(URL, url)
            activity.startActivity(webviewIntent)
        }

        /**
         * The url parameter is the content itself: it is stored under DATA and loaded with
         * loadData, not fetched.
         */
        @Throws(UnsupportedEncodingException::class)
        fun openHtml(activity: Activity, url: String, mimeType: String, encoding: String) {
            val webviewIntent = Intent(activity, ZWebViewActivity::class.java)
            webviewIntent.putExtra(KEY, SELECTOR_DATA)
            // The text is percent-encoded as UTF-8, then each '+' the encoder wrote for a space
            // becomes a space again: "a b&c" becomes "a+b%26c", then "a b%26c". A literal '+' in
            // the input is encoded as %2B, so the replacement leaves it alone.
            val dataStr = URLEncoder.encode(url, "utf-8").replace(Regex("\\+"), " ")
            webviewIntent.putExtra(DATA, dataStr)
            webviewIntent.putExtra(MIME, mimeType)
            webviewIntent.putExtra(ENC, encoding)
            activity.startActivity(webviewIntent)
        }
    }
}

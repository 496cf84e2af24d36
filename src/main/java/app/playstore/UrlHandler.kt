/*
 * Contract for handlers that test a URI and launch it, reporting through an InstallCallback;
 * openUrl parses a string first.
 */
package app.playstore

import android.content.Context
import android.net.Uri
import install.InstallCallback
import install.UriUtils

interface UrlHandler {
    fun canHandle(uri: Uri): Boolean

    fun launch(context: Context, uri: Uri, callback: InstallCallback)

    fun openUrl(context: Context, url: String, callback: InstallCallback) {
        launch(context, UriUtils.parse(url), callback)
    }
}

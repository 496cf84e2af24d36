package app.playstore

import android.net.Uri
import install.UriUtils

/**
 * Builds an "https://play.google.com/d" inline install URI from this URI.
 */
fun Uri.toInlineInstallUri(): Uri =
    UriUtils.appendUri(
        Uri.Builder()
            .scheme("https")
            .authority("play.google.com")
            .path("/d"), this
    ).build()

package install

import android.net.Uri

object UriUtils {

    fun parse(url: String): Uri = Uri.parse(url)

    /**
     * Adds every query parameter of [uri] to [builder], in order, and returns the builder.
     */
    fun appendUri(builder: Uri.Builder, uri: Uri): Uri.Builder {
        for (name in uri.queryParameterNames) {
            for (value in uri.getQueryParameters(name)) {
                builder.appendQueryParameter(name, value)
            }
        }
        return builder
    }
}

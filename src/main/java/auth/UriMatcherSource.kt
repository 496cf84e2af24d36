package auth

import android.content.UriMatcher
import android.net.Uri

/**
 * Hands out the matcher for the content URIs a provider answers, and the URI of the tokens
 * (matched as 1).
 */
interface UriMatcherSource {
    fun matcher(): UriMatcher

    fun tokenUri(): Uri
}

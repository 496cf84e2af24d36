package auth

import android.content.UriMatcher

/**
 * Hands out the matcher for the content URIs a provider answers.
 */
interface UriMatcherSource {
    fun matcher(): UriMatcher
}

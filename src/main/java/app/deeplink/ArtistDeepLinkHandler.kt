/*
 * Matches artist/<id> links with an optional .shtml ending and resolves them to an ArtistRoute
 * holding the id as a Long.
 */
package app.deeplink

import app.listener2.ItemActionListener
import java.util.regex.Matcher
import java.util.regex.Pattern

class ArtistDeepLinkHandler : DeepLinkHandler {

    private fun matchArtistLink(deepLink: String): Matcher {
        return Pattern.compile(ARTIST_LINK_REGEXP).matcher(deepLink)
    }

    private fun createArtistRoute(artistId: Long, router: ItemActionListener) =
        ArtistRoute(router, artistId)

    override fun resolve(deepLink: String, router: ItemActionListener): DeepLink {
        val matcher = matchArtistLink(deepLink)
        // Only valid after canHandle returned true for the same link, because group() on a failed
        // match throws; for artist/123.shtml group 2 is 123.
        matcher.matches()

        val artistId = matcher.group(2)!!
        return createArtistRoute(artistId.toLong(), router)
    }

    override fun canHandle(deepLink: String): Boolean {
        return matchArtistLink(deepLink).matches()
    }

    companion object {
        // artist/<id> с необязательным окончанием .shtml
        private const val ARTIST_LINK_REGEXP = "^(artist)/([a-zA-Z0-9\\-]+)(.shtml|$)$"
    }
}

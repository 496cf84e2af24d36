/*
 * Matches musicset/<slug> links with an optional .shtml ending and resolves them to a
 * MusicSetRoute holding the slug as text, unconverted.
 */
package app.deeplink

import app.listener2.ItemActionListener
import java.util.regex.Matcher
import java.util.regex.Pattern

class MusicSetDeepLinkHandler : DeepLinkHandler {

    private fun matchMusicSetLink(deepLink: String): Matcher {
        return Pattern.compile(MUSICSET_LINK_REGEXP).matcher(deepLink)
    }

    override fun resolve(deepLink: String, router: ItemActionListener): DeepLink {
        val matcher = matchMusicSetLink(deepLink)
        // Relies on a prior true canHandle; for musicset/summer-hits.shtml group 2 is summer-hits,
        // while bare musicset or musicset/ never matches here.
        matcher.matches()

        val musicSetUrl = matcher.group(2)!!
        return MusicSetRoute(router, musicSetUrl)
    }

    override fun canHandle(deepLink: String): Boolean {
        return matchMusicSetLink(deepLink).matches()
    }

    companion object {
        private const val MUSICSET_LINK_REGEXP = "^(musicset)/([a-zA-Z0-9\\-]+)(.shtml|$)$"
    }
}

/*
 * Claims exactly daily/playlist or daily/playlist/, because String.matches needs the whole link to
 * fit, and resolves any such link to a RouterRoute without reading it.
 */
package app.deeplink

import app.deeplink.route.RouterRoute
import app.listener2.ItemActionListener

class DailyPlaylistDeepLinkHandler : DeepLinkHandler {

    override fun resolve(deepLink: String, router: ItemActionListener): DeepLink {
        return RouterRoute(router)
    }

    override fun canHandle(deepLink: String): Boolean {
        return deepLink.matches(DAILY_PLAYLIST_LINK_REGEXP.toRegex())
    }

    companion object {
        private const val DAILY_PLAYLIST_LINK_REGEXP = "^(daily)/(playlist)(/|$)"
    }
}

/*
 * Claims only feed or feed/, as the whole link must match, and resolves it to a
 * RouterFallbackRoute built without the link text.
 */
package app.deeplink

import app.deeplink.route.RouterFallbackRoute
import app.listener2.ItemActionListener

class FeedDeepLinkHandler : DeepLinkHandler {

    override fun resolve(deepLink: String, router: ItemActionListener): DeepLink {
        return RouterFallbackRoute(router)
    }

    override fun canHandle(deepLink: String): Boolean {
        return deepLink.matches(FEED_LINK_REGEXP.toRegex())
    }

    companion object {
        private const val FEED_LINK_REGEXP = "^(feed)(/|$)"
    }
}

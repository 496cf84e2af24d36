package app.deeplink.route

import app.deeplink.DeepLink
import app.listener2.ItemActionListener

class RouterFallbackRoute(
    private val router: ItemActionListener
) : DeepLink {
    /**
     * The feed link opens the feed.
     */
    override fun route() {
        router.onFeedOpened()
    }
}

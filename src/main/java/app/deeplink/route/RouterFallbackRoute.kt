package app.deeplink.route

import app.deeplink.DeepLink
import app.listener2.ItemActionListener

class RouterFallbackRoute(
    private val router: ItemActionListener
) : DeepLink {
    /**
     * Behaves exactly like RouterRoute: route() only calls onClear on the router.
     */
    override fun route() {
        router.onClear()
    }
}

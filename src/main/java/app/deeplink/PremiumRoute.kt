/*
 * Route whose route() only calls onRefresh on the given router.
 */
package app.deeplink

import app.listener2.ItemActionListener

class PremiumRoute(
    private val router: ItemActionListener
) : DeepLink {

    override fun route() {
        router.onRefresh()
    }
}

/*
 * Route whose route() only calls onRetry on the given router.
 */
package app.deeplink

import app.listener2.ItemActionListener

class SearchRoute(
    private val router: ItemActionListener
) : DeepLink {

    override fun route() {
        router.onRetry()
    }
}

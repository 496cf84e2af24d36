/*
 * Route whose route() only calls onClear on the given router.
 */
package app.deeplink

import app.listener2.ItemActionListener

class HomeRoute(
    private val router: ItemActionListener,
) : DeepLink {

    override fun route() {
        router.onClear()
    }
}

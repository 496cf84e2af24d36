/*
 * Route whose route() only calls onLoadMore on the given router.
 */
package app.deeplink

import app.listener2.ItemActionListener

class MusicSetListRoute(
    private val router: ItemActionListener
) : DeepLink {

    override fun route() {
        router.onLoadMore()
    }
}

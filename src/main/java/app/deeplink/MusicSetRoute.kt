/*
 * Route that passes the stored music set slug to router.onUrlOpened when routed.
 */
package app.deeplink

import app.listener2.ItemActionListener

class MusicSetRoute(
    private val router: ItemActionListener,
    private val musicSetUrl: String,
) : DeepLink {

    override fun route() {
        router.onUrlOpened(musicSetUrl)
    }
}

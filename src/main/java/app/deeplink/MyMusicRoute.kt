/*
 * Route whose route() only calls onPositionChanged(0) on the given router.
 */
package app.deeplink

import app.listener2.ItemActionListener

class MyMusicRoute(
    private val router: ItemActionListener
) : DeepLink {

    override fun route() {
        router.onPositionChanged(0)
    }
}

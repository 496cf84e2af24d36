package app.deeplink.route

import app.deeplink.DeepLink
import app.listener2.ItemActionListener

class RouterRoute (
    private val router: ItemActionListener
) : DeepLink {
    /**
     * The daily playlist link opens the daily playlist.
     */
    override fun route() {
        router.onDailyPlaylistOpened()
    }
}

package app.deeplink.route

import app.deeplink.DeepLink
import app.listener2.ItemActionListener

class RouterRoute (
    private val router: ItemActionListener
) : DeepLink {
    /**
     * Routing here only calls onClear; this route carries no target of its own.
     */
    override fun route() {
        router.onClear()
    }
}

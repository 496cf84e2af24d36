/*
 * Routes to an artist by passing the stored id to router.onItemSelected.
 */
package app.deeplink

import app.listener2.ItemActionListener

class ArtistRoute(
    private val router: ItemActionListener,
    private val artistId: Long
) : DeepLink {

    override fun route() {
        router.onItemSelected(artistId)
    }
}

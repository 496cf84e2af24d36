/*
 * Claims only musicset or musicset/, which the slug pattern of MusicSetDeepLinkHandler cannot
 * match, and resolves it to a MusicSetListRoute.
 */
package app.deeplink

import app.listener2.ItemActionListener

class MusicSetListDeepLinkHandler : DeepLinkHandler {

    override fun resolve(deepLink: String, router: ItemActionListener): DeepLink {
        return MusicSetListRoute(router)
    }

    override fun canHandle(deepLink: String): Boolean {
        return deepLink.matches(MUSICSET_LINK_REGEXP.toRegex())
    }

    companion object {
        private const val MUSICSET_LINK_REGEXP = "^(musicset)(/|$)"
    }
}

/*
 * Claims only mymusic or mymusic/, as the whole link must match, and resolves it to a MyMusicRoute
 * without reading the link.
 */
package app.deeplink

import app.listener2.ItemActionListener

class MyMusicDeepLinkHandler : DeepLinkHandler {

    override fun resolve(deepLink: String, router: ItemActionListener): DeepLink {
        return MyMusicRoute(router)
    }

    override fun canHandle(deepLink: String): Boolean {
        return deepLink.matches(MY_MUSIC_LINK_REGEXP.toRegex())
    }

    companion object {
        private const val MY_MUSIC_LINK_REGEXP = "^(mymusic)(/|$)"
    }
}

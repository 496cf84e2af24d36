/*
 * Claims only search or search/, as the whole link must match, and resolves it to a SearchRoute
 * without reading the link.
 */
package app.deeplink

import app.listener2.ItemActionListener

class SearchDeepLinkHandler : DeepLinkHandler {

    override fun resolve(deepLink: String, router: ItemActionListener): DeepLink {
        return SearchRoute(router)
    }

    override fun canHandle(deepLink: String): Boolean {
        return deepLink.matches(SEARCH_LINK_REGEXP.toRegex())
    }

    companion object {
        private const val SEARCH_LINK_REGEXP = "^(search)(/|$)"
    }
}

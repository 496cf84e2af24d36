/*
 * Claims only premium or premium/, as the whole link must match, and resolves it to a PremiumRoute
 * without reading the link.
 */
package app.deeplink

import app.listener2.ItemActionListener

class PremiumDeepLinkHandler : DeepLinkHandler {

    override fun resolve(deepLink: String, router: ItemActionListener): DeepLink {
        return PremiumRoute(router)
    }

    override fun canHandle(deepLink: String): Boolean {
        return deepLink.matches(PREMIUM_LINK_REGEXP.toRegex())
    }

    companion object {
        private const val PREMIUM_LINK_REGEXP = "^(premium)(/|$)"
    }
}

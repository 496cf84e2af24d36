package app.deeplink2

import app.deeplink.DeepLink

/**
 * Shows the screen a link resolved to.
 */
interface DeepLinkView {

    fun showDeepLink(deepLink: DeepLink)
}

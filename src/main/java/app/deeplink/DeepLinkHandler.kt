/*
 * Contract for deep link parsers: canHandle tests a link, resolve builds its DeepLink.
 */
package app.deeplink

import app.listener2.ItemActionListener

interface DeepLinkHandler {

    fun resolve(deepLink: String, router: ItemActionListener): DeepLink

    fun canHandle(deepLink: String): Boolean
}

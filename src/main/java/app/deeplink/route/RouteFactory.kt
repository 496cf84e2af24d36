/*
 * Builds DeepLink routes, either from a link string or for home.
 */
package app.deeplink.route

import app.deeplink.DeepLink

interface RouteFactory {

    fun createDeepLinkRoute(deepLink: String): DeepLink

    fun createHomeRoute(): DeepLink
}

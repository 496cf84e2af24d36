/*
 * Turns a link string into a DeepLink route. The custom scheme is first rewritten to https. Links
 * that are not on the site host go to the home route. For site links, the host is stripped and the
 * remaining path goes to the first handler that claims it. The home route is built once and shared
 * by every fallback.
 */
package app.deeplink3

import app.deeplink.DeepLink
import app.deeplink.DeepLinkHandler
import app.deeplink.HomeRoute
import app.deeplink.route.RouteFactory
import app.listener2.ItemActionListener
import java.util.regex.Pattern

class DeepLinkResolver(
    private val deepLinkFactories: List<DeepLinkHandler>,
    private val router: ItemActionListener
) : RouteFactory {

    /**
     * Lazy, so a single HomeRoute is created on first fallback and then reused.
     */
    private val defaultDeepLink by lazy { createDefaultDeepLink(router) }

    private fun createDefaultDeepLink(router: ItemActionListener): HomeRoute = HomeRoute(router)

    /**
     * String.replace swaps every occurrence of the custom scheme in the link, not just a leading
     * one.
     */
    private fun normalizeScheme(uri: String): String = uri.replace(DEEP_LINK_SCHEME, DEEP_LINK_HTTPS)

    /**
     * Only the first handler whose canHandle accepts the path is consulted; if its resolve throws,
     * the home route is returned rather than trying later handlers.
     */
    private fun findDestination(path: String): DeepLink {
        for (factory in deepLinkFactories) {
            if (factory.canHandle(path)) {
                return try {
                    factory.resolve(path, router)
                } catch (exception: Exception) {
                    createHomeRoute()
                }
            }
        }
        return createHomeRoute()
    }

    // Drops the scheme and site host, leaving only the path part of the link.
    private fun stripHost(deepLink: String): String = Pattern.compile(DEEP_LINK_PATTERN_HOST)
        .matcher(deepLink)
        .replaceAll(EMPTY)

    /**
     * Pattern.matches needs the whole string to match, so anything before the optional scheme
     * makes the link fall back to home.
     */
    private fun isSiteLink(link: String): Boolean = Pattern.matches(DEEP_LINK_PATTERN, link)

    override fun createDeepLinkRoute(deepLink: String): DeepLink {
        val normalized = normalizeScheme(deepLink)
        return if (!isSiteLink(normalized)) {
            createHomeRoute()
        } else findDestination(stripHost(normalized))
    }

    override fun createHomeRoute(): DeepLink {
        return defaultDeepLink
    }

    private companion object {

        private const val EMPTY = ""
        private const val DEEP_LINK_PATTERN =
            "^(https?://)?(([\\da-z\\-])+\\.)*(tunes.example)(/|$).*"
        private const val DEEP_LINK_PATTERN_HOST =
            "^(https?://)?(([\\da-z\\-])+\\.)*(tunes.example)(/|$)"
        private const val DEEP_LINK_SCHEME = "tunes://"
        private const val DEEP_LINK_HTTPS = "https://"
    }
}

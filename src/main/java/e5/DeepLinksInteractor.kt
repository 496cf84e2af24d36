package e5

import app.deeplink.route.RouteFactory

/**
 * Opens the screen a link of the app points to; a link it cannot read opens the home screen.
 */
class DeepLinksInteractor(private val routeFactory: RouteFactory) {

    fun open(deepLink: String?) {
        val route = if (deepLink.isNullOrEmpty()) {
            routeFactory.createHomeRoute()
        } else {
            routeFactory.createDeepLinkRoute(deepLink)
        }
        route.route()
    }
}

package app.deeplink

/**
 * A screen a link resolves to; route() opens it.
 */
interface DeepLink {
    fun route()
}

package app.playback

/**
 * Hands out the id that identifies this installation to the server.
 */
interface GlobalIdProvider {
    fun getGlobalId(): String
}

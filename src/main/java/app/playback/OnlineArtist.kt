package app.playback

/**
 * An online artist, opened by its id.
 */
data class OnlineArtist(private val id: Long) : PlayerStateBase() {
    fun id(): Long = id
}

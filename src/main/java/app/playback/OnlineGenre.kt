package app.playback

/**
 * An online genre, opened by its id.
 */
data class OnlineGenre(private val id: Long) : PlayerStateBase() {
    fun id(): Long = id
}

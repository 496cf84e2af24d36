package app.playback

/**
 * An online music set, opened by its id.
 */
data class OnlineMusicSet(private val id: Long) : PlayerStateBase() {
    fun id(): Long = id
}

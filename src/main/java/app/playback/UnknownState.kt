/*
 * A player state recording where it arose, printed as Unknown(where=...).
 */
package app.playback

data class UnknownState(val where: String): PlayerStateBase() {
    override fun toString() = "Unknown(where=$where)"
}

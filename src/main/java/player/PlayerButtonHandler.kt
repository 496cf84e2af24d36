package player

/**
 * Tells the player controls whether their buttons are blocked, as they are while an ad plays.
 */
interface PlayerButtonHandler {

    fun isBlocked(): Boolean
}

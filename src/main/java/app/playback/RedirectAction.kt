package app.playback

/**
 * Why a track's play URL is requested: the user pressed play, or the player or a Bluetooth
 * device moved on by itself.
 */
sealed class RedirectAction

object PlayAction : RedirectAction()

object PlayerAutoRedirect : RedirectAction()

object BluetoothAutoRedirect : RedirectAction()

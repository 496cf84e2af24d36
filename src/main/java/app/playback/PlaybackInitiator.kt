/*
 * Places a playback can start from, each with a fixed display name.
 */
package app.playback

internal enum class PlaybackInitiator(val initiatorName: String) {
    APPLICATION("Application"),
    NOTIFICATION("Notification"),
    APP_WIDGET("AppWidget"),
    BLUETOOTH("Bluetooth"),
    HEADSET("Headset")
}

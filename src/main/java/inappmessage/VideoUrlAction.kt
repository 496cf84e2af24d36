package inappmessage

/**
 * Plays the video at [url].
 */
data class VideoUrlAction(override val url: String) : InAppMessageAction()

package inappmessage

/**
 * Opens the app screen that [url] links to.
 */
data class AppUrlAction(override val url: String) : InAppMessageAction()

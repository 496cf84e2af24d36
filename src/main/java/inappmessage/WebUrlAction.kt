package inappmessage

/**
 * Opens [url] in a web page.
 */
data class WebUrlAction(override val url: String) : InAppMessageAction()

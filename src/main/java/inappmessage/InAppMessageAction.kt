package inappmessage

/**
 * What tapping an in-app message does: open the link in [url].
 */
sealed class InAppMessageAction {
    abstract val url: String
}

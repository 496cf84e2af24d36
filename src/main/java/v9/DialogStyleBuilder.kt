package v9

/**
 * Builds the style of the main screen's start dialogs: they close only through their buttons or
 * back.
 */
class DialogStyleBuilder {

    fun build(): DialogStyle = DialogStyle(canceledOnTouchOutside = false)
}

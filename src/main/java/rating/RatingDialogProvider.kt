package rating

import app.dialog.DialogProvider
import t0.ExtraStartDialogItem

/**
 * The request to rate the app, as the other main screen shows it at start.
 */
class RatingDialogProvider : DialogProvider by ExtraStartDialogItem()

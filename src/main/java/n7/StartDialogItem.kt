package n7

import app.dialog.DialogProvider

/**
 * One dialog of the main screen's start lists; [StartDialogBuilder] asks the items in priority
 * order and the first dialog offered is shown.
 */
interface StartDialogItem : DialogProvider

package m4

import com.app.constraints.rejectsdialog.presentation.RejectDialogFragment

/**
 * Fills the reject dialog with its presenter and router.
 */
interface RejectDialogComponent {
    fun inject(fragment: RejectDialogFragment)
}

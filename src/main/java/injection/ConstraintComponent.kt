package injection

import app.constraint.dialog.ConstraintDialogFragment

/**
 * Fills the constraint dialog with its presenter and router.
 */
interface ConstraintComponent {
    fun inject(fragment: ConstraintDialogFragment)
}

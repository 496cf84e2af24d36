package injection

import android.os.Bundle
import app.constraint.dialog.ConstraintDialogPresenter
import com.app.App
import net.solnoto.core.model.ConstraintRules
import z3.ConstraintRouter

/**
 * Makes the constraint dialog's presenter from the dialog's arguments (the failed track's name,
 * its constraint rules and whether its cache address is valid); null arguments mean no track.
 */
class ConstraintArgs(private val arguments: Bundle?) {

    fun providePresenter(app: App): ConstraintDialogPresenter {
        val rules: ConstraintRules? = arguments?.getParcelable("track_constraint_rules")
        return ConstraintDialogPresenter(
            arguments?.getString("failed_track_name"),
            rules,
            arguments?.getBoolean("cached_track") ?: false,
            app.networkConnectionRepository,
            app.resources
        )
    }

    fun provideConstraintRouter(): ConstraintRouter = ConstraintRouter()
}

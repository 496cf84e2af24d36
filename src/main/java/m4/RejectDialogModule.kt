package m4

import android.os.Bundle
import com.app.App
import com.app.constraints.ConstraintRules
import o4.RejectPresenter
import z3.ConstraintRouter

/**
 * Makes the reject dialog's presenter from the dialog's arguments (the failed track's name, its
 * constraint rules and whether it is stored on the device); null arguments mean no track.
 */
class RejectDialogModule(private val arguments: Bundle?) {

    fun provideRejectPresenter(app: App): RejectPresenter {
        val rules: ConstraintRules? = arguments?.getParcelable("track_constraint_rules")
        return RejectPresenter(
            arguments?.getString("failed_track_name"),
            rules,
            arguments?.getBoolean("cached_track") ?: false,
            app.networkConnectionRepository,
            app.resources
        )
    }

    fun provideConstraintRouter(): ConstraintRouter = ConstraintRouter()
}

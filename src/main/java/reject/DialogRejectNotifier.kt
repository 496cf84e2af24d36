package reject

import app.constraint.dialog.ConstraintDialogFragment
import app.fragment.host.ActivityTracker
import com.app.constraints.foregroundmodedialog.presentation.ForegroundModeDialogFragment
import net.solnoto.core.model.Track

/**
 * The reject notifier of the application's click handlers: shows the constraint dialog and the
 * foreground-mode dialog on the screen that is in front, through the activity tracker.
 */
class DialogRejectNotifier(private val activityTracker: ActivityTracker) : RejectNotifier<Track> {

    /**
     * Without a track the dialog tells that the track is not available at all.
     */
    override fun notifyRejected() {
        activityTracker.showDialog(ConstraintDialogFragment(), TAG)
    }

    override fun notifyDownloadRestricted(item: Track) {
        showConstraintDialog(item)
    }

    override fun notifyPlayRestricted(item: Track) {
        showConstraintDialog(item)
    }

    override fun notifyPlayBlocked() {
        activityTracker.showDialog(ConstraintDialogFragment(), TAG)
    }

    override fun notifyPlaybackLimited() {
        activityTracker.showDialog(ForegroundModeDialogFragment(), ForegroundModeDialogFragment.TAG)
    }

    private fun showConstraintDialog(track: Track) {
        val dialog = ConstraintDialogFragment()
        // The arguments must be set before the dialog attaches: injection reads them then.
        dialog.setTrackArguments(track)
        activityTracker.showDialog(dialog, TAG)
    }

    private companion object {
        const val TAG = "ConstraintDialogFragment"
    }
}

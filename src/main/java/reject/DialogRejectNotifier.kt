package reject

import app.constraint.dialog.ConstraintDialogFragment
import app.fragment.host.ActivityTracker
import com.app.constraints.foregroundmodedialog.presentation.ForegroundModeDialogFragment
import com.app.constraints.rejectsdialog.presentation.RejectDialogFragment
import net.solnoto.core.model.Track

/**
 * The reject notifier of the application's click handlers: shows the constraint dialog and the
 * foreground-mode dialog on the screen that is in front, through the activity tracker; a track of
 * the older model ([com.app.Track]) gets the reject dialog.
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

    override fun showDownloadReject(track: com.app.Track) {
        showRejectDialog(track)
    }

    override fun showPlaybackReject(track: com.app.Track) {
        showRejectDialog(track)
    }

    override fun showForegroundStreamingExplanation() {
        notifyPlaybackLimited()
    }

    private fun showRejectDialog(track: com.app.Track) {
        val dialog = RejectDialogFragment()
        dialog.setTrack(track)
        activityTracker.showDialog(dialog, RejectDialogFragment.TAG)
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

package reject

import androidx.fragment.app.FragmentManager
import com.app.Track
import com.app.constraints.foregroundmodedialog.presentation.ForegroundModeDialogFragment
import com.app.constraints.rejectsdialog.presentation.RejectDialogFragment

/**
 * Shows the reject dialogs of a screen's track lists in the screen's fragment manager: the
 * constraint dialog for a track that can't be played or downloaded, and the foreground-mode
 * dialog for a track that plays only while the app is open.
 */
class RejectNotifierImpl(private val fragmentManager: FragmentManager) : RejectNotifier<Track> {

    /**
     * Without a track the dialog tells that the track is not available at all.
     */
    override fun notifyRejected() {
        RejectDialogFragment().show(fragmentManager, RejectDialogFragment.TAG)
    }

    override fun notifyDownloadRestricted(item: Track) {
        showRejectDialog(item)
    }

    override fun notifyPlayRestricted(item: Track) {
        showRejectDialog(item)
    }

    override fun notifyPlayBlocked() {
        RejectDialogFragment().show(fragmentManager, RejectDialogFragment.TAG)
    }

    override fun notifyPlaybackLimited() {
        showForegroundStreamingExplanation()
    }

    override fun showDownloadReject(track: Track) {
        notifyDownloadRestricted(track)
    }

    override fun showPlaybackReject(track: Track) {
        notifyPlayRestricted(track)
    }

    override fun showForegroundStreamingExplanation() {
        ForegroundModeDialogFragment().show(fragmentManager, ForegroundModeDialogFragment.TAG)
    }

    private fun showRejectDialog(track: Track) {
        val dialog = RejectDialogFragment()
        // The arguments must be set before the dialog attaches: injection reads them then.
        dialog.setTrack(track)
        dialog.show(fragmentManager, RejectDialogFragment.TAG)
    }
}

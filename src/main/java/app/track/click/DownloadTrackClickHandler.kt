/*
 * Handles a download click. A rejected track only triggers the reject notice; otherwise the
 * numeric download constraint decides between changing the download, a restriction notice or a
 * blocking message. When allowed, a queued track is cancelled and a not-started or failed one is
 * started, so repeated clicks switch between the two.
 */
package app.track.click

import ui.contracts.Refreshable
import android.content.Context
import com.p74.player.R
import db.BackupManager2
import app.core.DownloadController
import app.domain.interactors.BillingStatusChecker
import net.solnoto.core.model.Track
import app.playback.PlayerState
import reject.RejectNotifier
import constraints.TrackConstraintHelper
import app.common.NetworkUtils

class DownloadTrackClickHandler(
    private val trackConstraintHelper: TrackConstraintHelper,
    private val backupManager: BackupManager2,
    private val rejectNotifier: RejectNotifier<Track>,
    private val checkPremiumUseCase: BillingStatusChecker,
    private val adShowOnClickListener: Refreshable?,
    private val context: Context
) : DownloadTrackClickListener {

    override fun clickedOnDownloadTrack(track: Track, isTop: Boolean, trackPlace: PlayerState) {
        when {
            track.getConstraintRules().isRejected() -> {
                rejectNotifier.notifyRejected()
            }
            else -> {
                downloadTrack(track, context, trackPlace)
            }
        }
    }

    private fun downloadTrack(track: Track, context: Context, trackPlace: PlayerState) {
        val constraintCode = trackConstraintHelper.getDownloadConstraint(track)

        // Only an exact 1 opens the download path; other codes fall to the bit check below. For
        // example, 3 has bit 2 set and gets the restriction notice, while 4 or 5 get the blocking
        // message.
        if (constraintCode == 1) {
            when (track.getDownloadState()) {
                Track.DownloadState.QUEUED_FOR_DOWNLOAD -> {
                    // Cancelling also resets progress and state, so the track shows as
                    // downloadable again.
                    DownloadController.cancelDownload(context, track)
                    track.setDownloadProgress(0)
                    track.setDownloadState(Track.DownloadState.NOT_STARTED)
                }
                Track.DownloadState.NOT_STARTED, Track.DownloadState.FAILED_LAST_DOWNLOAD -> {
                    // When offline, a toast is shown and the method returns before any state or
                    // progress changes.
                    if (!NetworkUtils.isNetworkAvailable(context)) {
                        NetworkUtils.showToast(R.string.cannot_download_without_internet_connective)
                        return
                    }

                    DownloadController.startDownload(context, track, backupManager, trackPlace, checkPremiumUseCase.isPremium())
                    track.setDownloadProgress(0)
                    // The optional refresher is called only after a download has actually started.
                    adShowOnClickListener?.refresh()
                }
                else -> {}
            }
        } else if ((constraintCode and 2) == 2) {
            rejectNotifier.notifyDownloadRestricted(track)
        } else {
            NetworkUtils.showMessage(context.resources.getString(R.string.explicit_block_notify, context.resources.getString(R.string.explicit_block_notify_download)))
        }
    }
}

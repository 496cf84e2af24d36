/*
 * Presents the actions of a track's popup menu. onTrackClick stores the chosen track and sets up
 * the attached TrackView, and later callbacks read that stored track to start downloads,
 * deletions, favorite and not-suggested toggles, or playlist and artist navigation. attachView
 * keeps the view and context and registers a popup listener. Dismissing or stopping the popup
 * calls detachView, which drops them again. Work with suspend calls runs in coroutines launched
 * from this presenter's own scope on the main dispatcher.
 */
package app.track

import android.content.Context
import app.common.NetworkUtils
import constraints.TrackConstraintHelper
import app.core.NetworkConnectionRepository
import com.app.dialogs.CloseableDialogFragment
import com.app.dialogs.UnavailableTrackDeleteWarningDialog
import app.fragment.host.ActivityTracker
import app.playlist.AddToPlaylistDialog
import app.playlist.favorite.AddToFavorite
import app.playlist.favorite.DeleteFromFavorite
import app.popup.PopupMenuNotifier
import app.suggestion.AddToNotSuggestion
import app.suggestion.DeleteFromNotSuggestion
import app.track.click.DeleteTrackUseCase
import app.track.click.DownloadTrackClickListener
import app.track2.TrackRepository
import com.app.download.DownloadService
import io.reactivex.rxjava3.disposables.CompositeDisposable
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import net.solnoto.core.model.Track
import net.solnoto.core.model.Track.DownloadState
import net.solnoto.core.model.Track.DownloadState.FAILED_LAST_DOWNLOAD
import net.solnoto.core.model.Track.DownloadState.NOT_STARTED
import net.solnoto.core.model.Track.DownloadState.QUEUED_FOR_DOWNLOAD
import net.solnoto.core.model.Track.DownloadState.READY

internal class TrackMenuPresenter(
    private val dialogManager: ActivityTracker,
    private val popupMenuNotifier: PopupMenuNotifier,
    private val trackConstraintHelper: TrackConstraintHelper,
    private val clickDownloadTrackUseCase: DownloadTrackClickListener,
    private val clickDeleteTrackUseCase: DeleteTrackUseCase,
    private val networkConnectionRepository: NetworkConnectionRepository,
    private val trackRepository: TrackRepository,
    private val deleteFromNotSuggestionUseCase: DeleteFromNotSuggestion,
    private val deleteFromFavoriteUseCase: DeleteFromFavorite,
    private val addToNotSuggestionUseCase: AddToNotSuggestion,
    private val addToFavoriteUseCase: AddToFavorite
) : TrackPresenter, CoroutineScope {
    /**
     * The getter is evaluated on each access, so it can refer to coroutineJob even though that
     * field is declared below. Because the job is a SupervisorJob, a failing launched child does
     * not cancel its siblings or the scope.
     */
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Main + coroutineJob

    /**
     * Set by attachView and cleared by detachView; every call on it goes through ?., so callbacks
     * after detaching do nothing to the UI.
     */
    private var view: TrackView? = null
    private var context: Context? = null
    private val coroutineJob = SupervisorJob()
    private val disposables = CompositeDisposable()
    /**
     * Assigned only in onTrackClick and not cleared by detachView, so later callbacks keep acting
     * on the last clicked track; each handler that reads it does nothing while it is null.
     */
    private var selectedTrack: Track? = null

    /**
     * Ties the presenter's lifetime to the popup: a dismiss or a stop both detach. It is
     * registered in attachView and unregistered in detachView.
     */
    private val popupMenuListener: PopupMenuNotifier.Listener = object : PopupMenuNotifier.Listener {
        override fun onDismissed() {
            detachView()
        }

        override fun onStopped() {
            detachView()
        }
    }

    /**
     * Does nothing when offline. Otherwise trackRepository.updateTrack runs on the IO dispatcher
     * while the caller waits without blocking the main thread.
     */
    private suspend fun updateTrackInfo(track: Track) {
        if (networkConnectionRepository.isConnected()) {
            val job = async(Dispatchers.IO) {
                trackRepository.updateTrack(track)
            }

            // Suspends for up to 1000 ms without blocking the calling thread. A timeout or update
            // error is dropped here, so requestPermissions still goes on to tryDeleteTrack.
            try {
                withTimeout(1000) { job.await() }
            } catch (e: Exception) {
            }
        }
    }

    /**
     * Used for a queued track: it cancels the pending download first and then resets progress to 0
     * and the state to NOT_STARTED.
     */
    private fun downloadTrack(track: Track, context: Context) {
        DownloadService.cancelDownload(context, track)
        track.setDownloadProgress(0)
        track.setDownloadState(DownloadState.NOT_STARTED)
    }

    /**
     * Bit test on the constraint flags: with 5 (binary 101), 5 and 4 equals 4, so this gives
     * false; with 3, 3 and 4 equals 0, so it gives true.
     */
    private fun isAllowedToDownload(track: Track): Boolean {
        return (trackConstraintHelper.getConstraints(track) and 4) != 4
    }

    /**
     * READY and QUEUED_FOR_DOWNLOAD tracks are always deletable. Other tracks are deletable only
     * if downloading is allowed and the cache is non-empty, so a NOT_STARTED track with an empty
     * cache gives false. Because Boolean and does not short-circuit, getCache is called even when
     * the first test fails.
     */
    private fun canDeleteTrack(track: Track): Boolean {
        val trackDownloadState = track.getDownloadState()
        return (
            (
                trackDownloadState == READY ||
                    trackDownloadState == QUEUED_FOR_DOWNLOAD
                ) ||
                (
                    isAllowedToDownload(track) and
                        !track.getCache().isEmpty()
                    )
            )
    }

    private fun tryDeleteTrack(track: Track, context: Context) {
        // status 4: the track is unavailable, so deleting needs a confirmation
        if (track.getStatus() == 4) {
            // Declared as null first so the confirm lambda can refer to the dialog and close
            // itself. It closes at once, without waiting for the launched deletion.
            var deleteWarningDialog: CloseableDialogFragment? = null
            deleteWarningDialog = UnavailableTrackDeleteWarningDialog {
                launch {
                    clickDeleteTrackUseCase.clickedOnDeleteTrack(track, context)
                }
                deleteWarningDialog?.close()
            }
            dialogManager.showDialog(
                deleteWarningDialog,
                UNAVAILABLE_TRACK_DELETE_WARNING_DIALOG
            )
        } else {
            // Any other status deletes straight away, without a confirmation.
            launch {
                clickDeleteTrackUseCase.clickedOnDeleteTrack(track, context)
            }
        }
    }

    /**
     * With a network, the track is handed to the download click use case; without one, the view
     * only hides its content.
     */
    private fun deleteTrackWithNetworkCheck(track: Track, context: Context) {
        if (NetworkUtils.isNetworkAvailable(context)) {
            clickDownloadTrackUseCase.clickedOnDownloadTrack(track)
        } else {
            view?.hideContent()
        }
    }

    override fun onStart() {
        val track = selectedTrack
        if (track != null) {
            view?.shareTrack(track)
            view?.showProgressBar()
        }
    }

    /**
     * Flips the not-suggested flag: an unflagged track is added, a flagged one is removed. The
     * view reacts only when the use case reports completion, and the progress bar call runs inside
     * the coroutine after the use case returns.
     */
    override fun onStop() {
        val track = selectedTrack
        if (track != null) {
            launch {
                if (!track.isNotSuggested()) {
                    val isCompleted: Boolean = addToNotSuggestionUseCase.execute(track)
                    if (isCompleted) {
                        view?.showNetworkError()
                    }
                } else {
                    val isCompleted: Boolean = deleteFromNotSuggestionUseCase.execute(track)
                    if (isCompleted) {
                        view?.showLoading()
                    }
                }
                view?.showProgressBar()
            }
        }
    }

    override fun attachView(view: TrackView, context: Context) {
        this.view = view
        this.context = context
        popupMenuNotifier.setListener(popupMenuListener)
    }

    override fun onResume() {
        val track: Track? = selectedTrack
        if (track != null) {
            if (isAllowedToDownload(track)) {
                view?.showDeleteDialog(track)
                view?.showProgressBar()
            } else {
                view?.dismissDialog()
            }
        }
    }

    /**
     * Branches on download state. NOT_STARTED and FAILED_LAST_DOWNLOAD go through the network
     * check, and QUEUED_FOR_DOWNLOAD is cancelled and reset. Any other state, such as READY, first
     * refreshes the track and then tries to delete it, in order, inside one coroutine.
     */
    override fun requestPermissions(context: Context) {
        val track = selectedTrack
        if (track != null) {
            when (track.getDownloadState()) {
                NOT_STARTED, FAILED_LAST_DOWNLOAD -> {
                    deleteTrackWithNetworkCheck(track, context)
                }
                QUEUED_FOR_DOWNLOAD -> {
                    downloadTrack(track, context)
                }
                else -> {
                    launch {
                        updateTrackInfo(track)
                        tryDeleteTrack(track, context)
                    }
                }
            }
            // Runs right after the branch, so in the launched case it comes before the update and
            // the deletion finish.
            view?.showProgressBar()
        }
    }

    override fun onPause() {
        view?.showTrackRemoved()
        view?.showProgressBar()
    }

    /**
     * Flips the favorite flag the same way onStop flips the not-suggested one, with each branch
     * showing its own view reaction on completion.
     */
    override fun onDestroy() {
        val track = selectedTrack
        if (track != null) {
            launch {
                if (!track.isFavorite()) {
                    val isCompleted = addToFavoriteUseCase(track)
                    if (isCompleted) {
                        view?.showSuggestionsDialog()
                    }
                } else {
                    val isCompleted = deleteFromFavoriteUseCase(track)
                    if (isCompleted) {
                        view?.closeScreen()
                    }
                }
                view?.showProgressBar()
            }
        }
    }

    override fun onRefresh() {
        val track = selectedTrack
        if (track != null) {
            // When allowed, this opens the add-to-playlist dialog under the ADD_TO_PLAYLIST tag.
            // When not, it shows the content dialog instead, and the progress bar is not shown.
            if (isAllowedToDownload(track)) {
                dialogManager.showDialog(
                    AddToPlaylistDialog.newInstance(selectedTrack!!),
                    ADD_TO_PLAYLIST
                )
                view?.showProgressBar()
            } else {
                view?.showContentDialog()
            }
        }
    }

    /**
     * The track is stored before the view check, so it is remembered even when no view is attached
     * and the setup below is skipped.
     */
    override fun onTrackClick(selectedTrack: Track) {
        this.selectedTrack = selectedTrack

        val isUnavailable: Boolean = selectedTrack.getStatus() == 1

        val view = this.view
        if (view != null) {
            view.showTrackDetails(selectedTrack)
            if (!selectedTrack.isFavorite()) {
                view.hideLoading()
            } else {
                view.showError()
            }
            val canAdd = isAllowedToDownload(selectedTrack)
            view.setSuggestionState(canAdd)
            view.setDownloadVisible(canAdd)
            // Needs both conditions: with canAdd true but a status of 2, the like state is false.
            view.setLikeState(canAdd && isUnavailable)
            view.setFavoriteState(isUnavailable)
            // Uses the same rules as canDeleteTrack, so READY and queued tracks always show the
            // delete option.
            view.setDeleteVisible(canDeleteTrack(selectedTrack))
            if (!selectedTrack.isNotSuggested()) {
                view.hideDownloadButton()
            } else {
                view.showDownloadDialog()
            }
        }
    }

    override fun onFavoriteClick() {
        val track = selectedTrack
        if (track != null) {
            val artist = track.artist
            // Only a positive artist id opens the artist screen; an id of zero or less falls back
            // to showing the artist's name.
            if (artist.getId() > 0L) {
                view?.openArtist(artist.getId())
            } else {
                view?.showArtistName(artist.getName())
            }
            view?.showProgressBar()
        }
    }

    override fun onDeleteClick() {
        view?.showEmptyState()
        view?.showProgressBar()
    }

    /**
     * showProgressBar is called while the view is still set, because after the next line every
     * view call is a no-op. The popup listener is removed last.
     */
    override fun detachView() {
        disposables.clear()
        view?.showProgressBar()
        view = null
        context = null
        popupMenuNotifier.setListener(null)
    }

    companion object {
        private const val ADD_TO_PLAYLIST = "ADD_TO_PLAYLIST"
        private const val UNAVAILABLE_TRACK_DELETE_WARNING_DIALOG = "UNAVAILABLE_TRACK_DELETE_WARNING_DIALOG"
    }
}

/*
 * Drives the player screen: it forwards user actions such as skip, shuffle, repeat, favorite,
 * don't-suggest, download and cancel-download to the media player, the preference store and the
 * use cases, and reports results to an attached PlayerView through short messages and control
 * updates. The current track is cached as a side effect of collecting the base presenter's track
 * flow, so track-based actions do nothing until that flow has emitted. Skip, shuffle and repeat
 * act only while the base presenter's playback state is buffering, playing, paused or stopped.
 * attachView must be called for any message to appear, and onDestroy detaches the view again.
 */
package player

import android.content.Context
import android.net.Uri
import android.support.v4.media.session.PlaybackStateCompat.STATE_BUFFERING
import android.support.v4.media.session.PlaybackStateCompat.STATE_PAUSED
import android.support.v4.media.session.PlaybackStateCompat.STATE_PLAYING
import android.support.v4.media.session.PlaybackStateCompat.STATE_STOPPED
import androidx.lifecycle.asFlow
import app.common.NetworkUtils
import app.core.DownloadController
import app.core.TrackFileUtils
import app.data.MainMusicRepository
import io.reactivex.rxjava3.disposables.CompositeDisposable
import app.playback.Analytics
import app.playback.ItemMapper
import app.playback.PlaybackInitiator
import app.playlist.favorite.AddToFavorite
import app.playlist.favorite.DeleteFromFavorite
import app.track.click.DownloadTrackClickListener
import app.track.click.PlayTrackClickListener
import app.pagination.toPaginationList
import com.p74.player.R
import playqueue.ChangePlayQueueUseCase
import playqueue.PlayQueueRepository
import kotlinx.coroutines.Job
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import net.solnoto.core.model.Track
import player.playback.PlaybackModeStore
import repeat.RepeatMode
import app.playlist.favorite.PlaylistContentViewModel
import app.playlist.favorite.PlaylistTracksViewModel

/**
 * currentTrackFlow is overridden below; every other BasePresenter member is delegated to
 * basePresenter.
 */
class PlayerPresenter(
    context: Context,
    private val musicServiceConnection: ItemMapper,
    private val clickOnTrackToPlayOrPauseUseCase: PlayTrackClickListener,
    private val clickDownloadTrackUseCase: DownloadTrackClickListener,
    private val changePlayQueueUseCase: ChangePlayQueueUseCase,
    private val playQueueRepository: PlayQueueRepository,
    private val playerPreferencesRepository: PlaybackModeStore,
    private val deleteFromNotSuggestionUseCase: PlaylistTracksViewModel,
    private val basePresenter: BasePresenter,
    private val deleteFromFavoriteUseCase: DeleteFromFavorite,
    private val addToNotSuggestionUseCase: PlaylistContentViewModel,
    private val addToFavoriteUseCase: AddToFavorite
) : PlayerContract, BasePresenter by basePresenter {

    /**
     * Null before attachView and after onDestroy; every view call uses a safe call, so actions
     * taken while detached still change player state but show nothing.
     */
    private var view: PlayerView? = null
    /**
     * Written only by the onEach in trackFlow, so it stays null or stale unless something collects
     * currentTrackFlow().
     */
    private var currentTrack: Track? = null
    private val disposables = CompositeDisposable()
    private val appContext: Context = context.applicationContext
    /**
     * onEach is a cold operator: the cache above updates once per emission for each active
     * collector, not when this property is created.
     */
    private val trackFlow: Flow<Track?> = basePresenter.currentTrackFlow().onEach { currentTrack = it }

    override fun currentTrackFlow(): Flow<Track?> = trackFlow

    /**
     * The preference is stored even when no media player exists, so the mode is kept for later and
     * shown again by refreshControls.
     */
    private fun applyRepeatMode(nextMode: RepeatMode) {
        playerPreferencesRepository.setRepeatMode(nextMode)
        musicServiceConnection.mediaPlayer?.setRepeatMode(nextMode)
    }

    private fun applyShuffleMode(newShuffleMode: Boolean) {
        // The queue position is read before the shuffle preference changes and is passed to the
        // player together with the new mode.
        val queueIndex = playQueueRepository.queue.indexOf(currentTrack)
        playerPreferencesRepository.setShuffleMode(newShuffleMode)
        musicServiceConnection.mediaPlayer?.setShuffleMode(newShuffleMode, queueIndex)
    }

    private fun updateRepeatView(nextMode: RepeatMode) {
        view?.showMessage(repeatModeTitle(nextMode))
    }

    private fun updateShuffleView(shuffleIsActive: Boolean) {
        if (shuffleIsActive) view?.showMessage(R.string.shuffle) else view?.showMessage(R.string.shuffle_off)
    }

    private fun changeRepeatMode(repeatMode: RepeatMode) {
        applyRepeatMode(repeatMode)
        view?.setRepeatMode(repeatMode)
    }

    private fun changeShuffleMode(shuffleMode: Boolean) {
        applyShuffleMode(shuffleMode)
        view?.setShuffleMode(shuffleMode)
    }

    private fun reportPlayerAction() {
        Analytics.trackInitiator(PlaybackInitiator.APPLICATION)
    }

    private fun adjustSystemVolume() {
        NetworkUtils.adjustVolume(
            appContext,
            70
        )
    }

    private fun getRepeatMode(): RepeatMode {
        return playerPreferencesRepository.getRepeatMode()
    }

    /**
     * Cycles Off, then One, then All, then back to Off; the else branch covers All.
     */
    private fun nextRepeatMode(): RepeatMode {
        return when (getRepeatMode()) {
            RepeatMode.Off -> RepeatMode.One
            RepeatMode.One -> RepeatMode.All
            else -> RepeatMode.Off
        }
    }

    private fun repeatModeTitle(repeatMode: RepeatMode): Int = when (repeatMode) {
        RepeatMode.One -> R.string.repeat_track
        RepeatMode.All -> R.string.playlist_repeat
        RepeatMode.Off -> R.string.repeat_off
    }

    /**
     * Shuffle state is read from the preference store, not from the media player.
     */
    private fun isShuffleOff(): Boolean = !isShuffleOn()

    private fun isShuffleOn(): Boolean {
        return playerPreferencesRepository.isShuffleMode()
    }

    /**
     * Unlike skipToNext, this requires a cached current track and does nothing without one.
     */
    override fun skipToPrevious() {
        currentTrack?.let {
            reportPlayerAction()
            basePresenter.playbackState.value?.let {
                // A null playback state or any state outside these four ignores the skip.
                if (it.state == STATE_BUFFERING || it.state == STATE_PLAYING || it.state == STATE_PAUSED || it.state == STATE_STOPPED) {
                    musicServiceConnection.mediaPlayer?.skipToPrevious()
                }
            }
        }
    }

    override fun skipToNext() {
        reportPlayerAction()
        basePresenter.playbackState.value?.let {
            if (it.state == STATE_BUFFERING || it.state == STATE_PLAYING || it.state == STATE_PAUSED || it.state == STATE_STOPPED) {
                musicServiceConnection.mediaPlayer?.skipToNext()
            }
        }
    }

    override fun onShuffleClick() {
        basePresenter.playbackState.value?.let {
            if (it.state == STATE_BUFFERING || it.state == STATE_PLAYING || it.state == STATE_PAUSED || it.state == STATE_STOPPED) {
                // The new value is computed before changeShuffleMode writes it; for example,
                // stored true gives false, which is saved and reported with R.string.shuffle_off.
                val isEnable = isShuffleOff()
                adjustSystemVolume()
                changeShuffleMode(isEnable)
                updateShuffleView(isEnable)
            }
        }
    }

    /**
     * Toggles by the track's current flag; a message appears only when the use case returns true,
     * and the flag itself is not changed here.
     */
    override suspend fun onClickFavorite() {
        currentTrack?.let {
            if (!it.isFavorite) {
                if (addToFavoriteUseCase(it)) {
                    view?.showMessage(R.string.toast_added_to_favorite)
                }
            } else {
                if (deleteFromFavoriteUseCase(it)) {
                    view?.showMessage(R.string.toast_remove_from_favorite)
                }
            }
        }
    }

    override fun onDownloadClick() {
        view?.let { view ->
            currentTrack?.let { track ->
                if (track.downloadState != Track.DownloadState.READY) {
                    // A track already READY is not passed on; any other state goes to the download
                    // listener with false.
                    clickDownloadTrackUseCase.clickedOnDownloadTrack(track, false)
                }
            }
        }
    }

    override fun refreshControls() {
        view?.setShuffleMode(isShuffleOn())
        view?.setRepeatMode(getRepeatMode())
    }

    override fun onRepeatClick() {
        basePresenter.playbackState.value?.let {
            if (it.state == STATE_BUFFERING || it.state == STATE_PLAYING || it.state == STATE_PAUSED || it.state == STATE_STOPPED) {
                adjustSystemVolume()
                // nextRepeatMode reads the stored mode, so it must run before changeRepeatMode
                // overwrites it.
                val nextMode = nextRepeatMode()
                changeRepeatMode(nextMode)
                updateRepeatView(nextMode)
            }
        }
    }

    /**
     * Only tracks that are queued or downloading are cancelled, and only while a view is attached.
     */
    override fun onCancelDownload() {
        view?.let { view ->
            currentTrack?.let { track ->
                if (track.downloadState == Track.DownloadState.QUEUED_FOR_DOWNLOAD ||
                    track.downloadState == Track.DownloadState.DOWNLOADING
                ) {
                    DownloadController.cancelDownload(appContext, track)
                    // Progress and state are reset on the cached Track object itself, so anything
                    // holding the same instance sees NOT_STARTED.
                    track.setDownloadProgress(0)
                    track.downloadState = Track.DownloadState.NOT_STARTED
                }
            }
        }
    }

    /**
     * Same toggle pattern as onClickFavorite, keyed on isNotSuggested.
     */
    override suspend fun onClickDontSuggest() {
        currentTrack?.let {
            if (!it.isNotSuggested) {
                if (addToNotSuggestionUseCase(it)) {
                    view?.showMessage(R.string.toast_dont_suggest)
                }
            } else {
                if (deleteFromNotSuggestionUseCase(it)) {
                    view?.showMessage(R.string.toast_delete_from_not_suggestion)
                }
            }
        }
    }

    /**
     * Pushes the stored shuffle and repeat modes to the new view at once.
     */
    override fun attachView(view: PlayerView) {
        this.view = view
        refreshControls()
    }

    /**
     * coroutineScope waits for the launched child, so this suspends until the callback cancels it;
     * if the connection never reports true it stays suspended until the caller is cancelled.
     */
    override suspend fun playTracksFromFolder(trackUri: Uri) {
        coroutineScope {
            var jobAwaitPlayerPrepared: Job? = null
            TrackFileUtils.createTrackFromUri(trackUri)?.let { trackToPlay ->
                if (currentTrack != null && currentTrack?.id == trackToPlay.id) return@coroutineScope
                val repository = MainMusicRepository()
                val trackList = repository.getDownloadItems(trackToPlay).mapNotNull { it.track }
                // Prefers the entry with the same id, otherwise the first entry; an empty list
                // ends without playing.
                val track = trackList.firstOrNull { it.id == trackToPlay.id } ?: trackList.firstOrNull()
                    ?: return@let
                // For example, a match third in the list gives position 2; without a match the
                // first track is used at position 0.
                val positionTrack = trackList.indexOf(track)

                // Replaces the queue and starts the track once the connection reports true, then stops listening
                jobAwaitPlayerPrepared = launch {
                    musicServiceConnection.isConnected.asFlow().collect {
                        if (it == true) {
                            changePlayQueueUseCase.changePlayQueue(
                                trackList.toPaginationList()
                            ) {
                                clickOnTrackToPlayOrPauseUseCase.clickedOnPlayTrack(track, positionTrack)
                                // Cancels only this waiting job, which ends the collect and lets
                                // coroutineScope return.
                                jobAwaitPlayerPrepared?.cancel()
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Clears the view so later calls no longer reach it.
     */
    override fun onDestroy() {
        disposables.dispose()
        view = null
    }
}

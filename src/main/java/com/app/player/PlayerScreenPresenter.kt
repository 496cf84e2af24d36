package com.app.player

import android.support.v4.media.session.PlaybackStateCompat
import androidx.databinding.Observable
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.map
import com.app.Track
import com.app.constraints.ConstraintRules
import com.app.lyrics.LyricInfo
import com.app.tools.time.DurationFormatter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import player.PlayerContract
import player.PlayerView
import repeat.RepeatMode
import net.solnoto.core.model.Track as PlayingTrack

/**
 * The full player screen's presenter: the screen's calls go to the music player's presenter
 * ([PlayerContract]), whose view this is, and the playing track of the play queue is shown as the
 * screen's [Track].
 *
 * The screen's track follows the download state and progress of the queue's track while it is the
 * one shown.
 */
class PlayerScreenPresenter(
    private val presenter: PlayerContract
) : PlayerPresenter, PlayerView {

    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)

    private var view: PlayerView2? = null

    private var lifecycleOwner: LifecycleOwner? = null

    private var playingTrack: PlayingTrack? = null

    private var shownTrack: Track? = null

    private val downloadStateCallback = object : Observable.OnPropertyChangedCallback() {
        override fun onPropertyChanged(sender: Observable?, propertyId: Int) {
            val playing = playingTrack ?: return
            shownTrack?.setDownloadState(Track.DownloadState.valueOf(playing.downloadState.name))
        }
    }

    private val downloadProgressCallback = object : Observable.OnPropertyChangedCallback() {
        override fun onPropertyChanged(sender: Observable?, propertyId: Int) {
            val playing = playingTrack ?: return
            shownTrack?.progress?.set(playing.downloadProgress.get())
        }
    }

    override val playbackState: LiveData<PlaybackStateCompat>
        get() = presenter.playbackState

    override fun currentTrackFlow(): Flow<Track?> = presenter.currentTrackFlow().map { it?.let(::showTrack) }

    /**
     * The length of the playing track in milliseconds.
     */
    override fun currentTrackDuration(): LiveData<Long> =
        presenter.currentTrackLiveData().map { track -> track?.let { DurationFormatter.parseDuration(it.duration) * 1000L } ?: 0L }

    override fun currentPlayerPosition(): LiveData<Long> = presenter.progress()

    /**
     * The position updates run while the screen (a lifecycle owner) is attached.
     */
    override fun attachView(view: PlayerView2) {
        this.view = view
        presenter.attachView(this)
        (view as? LifecycleOwner)?.let {
            lifecycleOwner = it
            presenter.bindLifecycle(it)
        }
    }

    override fun bindView(view: PlayerView2) {
        this.view = view
        presenter.refreshControls()
    }

    override fun detachView(view: PlayerView2) {
        if (this.view === view) {
            this.view = null
        }
        presenter.detachView()
    }

    override fun stop() {
        lifecycleOwner?.let { presenter.unbindLifecycle(it) }
        lifecycleOwner = null
    }

    override fun updateButtons() {
        presenter.refreshControls()
    }

    override fun togglePlayPause() {
        presenter.togglePlayPause()
    }

    override fun seekTo(position: Int) {
        presenter.seekTo(position)
    }

    override fun onRewindBackClick() {
        presenter.skipToPrevious()
    }

    override fun onRewindForwardClick() {
        presenter.skipToNext()
    }

    override fun onShuffleClick() {
        presenter.onShuffleClick()
    }

    override fun onReplayClick() {
        presenter.onRepeatClick()
    }

    override fun download() {
        presenter.onDownloadClick()
    }

    override fun cancelDownload() {
        presenter.onCancelDownload()
    }

    /**
     * The screen's track shows the favorite mark in its pending state (the favorite button's
     * binding reads it there) once the music player's presenter has changed it.
     */
    override fun onFavoriteClick() {
        scope.launch {
            presenter.onClickFavorite()
            playingTrack?.let { playing ->
                shownTrack?.setFavorite(playing.isFavorite)
                shownTrack?.setPending(playing.isFavorite)
            }
        }
    }

    /**
     * The screen's track shows the "don't suggest" mark in its paused state (the button's binding
     * reads it there).
     */
    override fun onDontSuggestClick() {
        scope.launch {
            presenter.onClickDontSuggest()
            playingTrack?.let { shownTrack?.setPaused(it.isNotSuggested) }
        }
    }

    // The music player's presenter talks to the screen through these.

    override fun showToast(message: Int) {
        view?.showMessage(message)
    }

    override fun showMessage(message: Int) {
        view?.showMessage(message)
    }

    override fun setRepeatMode(repeatMode: RepeatMode) {
        view?.updateReplayState(
            when (repeatMode) {
                RepeatMode.Off -> ReplayState.ReplayOff
                RepeatMode.One -> ReplayState.ReplayOne
                RepeatMode.All -> ReplayState.ReplayAll
            }
        )
    }

    override fun setShuffleMode(isShuffleOn: Boolean) {
        view?.updateShuffleState(isShuffleOn)
    }

    override fun bindLifecycle(lifecycleOwner: LifecycleOwner) {
        presenter.bindLifecycle(lifecycleOwner)
    }

    override fun unbindLifecycle(lifecycleOwner: LifecycleOwner) {
        presenter.unbindLifecycle(lifecycleOwner)
    }

    /**
     * The same queue track keeps its screen track, so the screen's bindings stay on one object.
     */
    private fun showTrack(playing: PlayingTrack): Track {
        val shown = shownTrack
        if (playing === playingTrack && shown != null) {
            return shown
        }
        playingTrack?.let {
            it.downloadStatus.removeOnPropertyChangedCallback(downloadStateCallback)
            it.downloadProgress.removeOnPropertyChangedCallback(downloadProgressCallback)
        }
        val track = toScreenTrack(playing)
        playingTrack = playing
        shownTrack = track
        playing.downloadStatus.addOnPropertyChangedCallback(downloadStateCallback)
        playing.downloadProgress.addOnPropertyChangedCallback(downloadProgressCallback)
        return track
    }

    private fun toScreenTrack(playing: PlayingTrack): Track = Track(playing.whereFrom).apply {
        setTrackId(playing.id)
        setTitle(playing.title)
        setName(playing.title)
        setFileName(playing.fileName)
        artist.setId(playing.artist.id)
        artist.setDisplayName(playing.artist.name)
        artist.setImageUrl(playing.imageUrl)
        setRules(ConstraintRules(playing.constraintRules.rules))
        setDurationFromString(playing.duration)
        setStreamUrl(playing.url)
        setFavorite(playing.isFavorite)
        setPending(playing.isFavorite)
        setPaused(playing.isNotSuggested)
        setLyrics(playing.lyrics?.map { LyricInfo(it.id, it.type) })
        setDownloadState(Track.DownloadState.valueOf(playing.downloadState.name))
        progress.set(playing.downloadProgress.get())
    }
}

package com.app.player

import android.support.v4.media.session.PlaybackStateCompat
import androidx.lifecycle.LiveData
import com.app.Track
import kotlinx.coroutines.flow.Flow

/**
 * Drives the full-screen player: transport, shuffle and replay, the playing track's download,
 * favorite and "don't suggest" marks, and the streams the screen shows.
 */
interface PlayerPresenter {

    /**
     * The last playback state reported by the music service; null before the first report.
     */
    val playbackState: LiveData<PlaybackStateCompat>

    /**
     * The playing track, or null while nothing plays.
     */
    fun currentTrackFlow(): Flow<Track?>

    fun currentTrackDuration(): LiveData<Long>

    fun currentPlayerPosition(): LiveData<Long>

    fun attachView(view: PlayerView2)

    /**
     * Shows the current shuffle and replay modes on the attached [view].
     */
    fun bindView(view: PlayerView2)

    fun detachView(view: PlayerView2)

    /**
     * Stops the position updates that run while the screen is shown.
     */
    fun stop()

    /**
     * Brings the shuffle and replay buttons in line with the stored modes.
     */
    fun updateButtons()

    fun togglePlayPause()

    fun seekTo(position: Int)

    fun onRewindBackClick()

    fun onRewindForwardClick()

    fun onShuffleClick()

    fun onReplayClick()

    fun download()

    fun cancelDownload()

    fun onFavoriteClick()

    fun onDontSuggestClick()
}

package com.app.player.playback

import android.content.Context
import android.media.AudioAttributes
import android.media.MediaPlayer
import android.os.Handler
import android.os.Looper
import com.app.Track
import com.app.analytics.AnalyticsLogger
import com.app.analytics.event.EventParams
import com.app.liveset.ui.PlayerCallback
import com.p74.player.R
import constraints.TrackConstraintHelper

/**
 * Plays one track of a live set as a preview, in its own player (named [serviceName] in the
 * analytics), while a screen is bound: a track whose rules restrict playing gets its rules shown
 * and a track without an address its info.
 */
class PlaybackPresenter(
    private val context: Context,
    private val serviceName: String,
    private val analytics: AnalyticsLogger,
    private val constraints: TrackConstraintHelper
) : PlaybackContract.PlaybackController {

    private val handler = Handler(Looper.getMainLooper())
    private var view: PlaybackContract.PlaybackView? = null
    private var player: MediaPlayer? = null
    private var prepared = false

    private val progress = object : Runnable {
        override fun run() {
            report()
            if (player?.isPlaying == true) handler.postDelayed(this, PROGRESS_MS)
        }
    }

    override fun bind(view: PlaybackContract.PlaybackView) {
        this.view = view
    }

    override fun unbind() {
        pause()
        view?.dismissPlayerDialog()
        view = null
    }

    override fun release() {
        handler.removeCallbacks(progress)
        player?.release()
        player = null
        prepared = false
    }

    override fun updateTrack(track: Track, callback: PlayerCallback?) {
        val view = view ?: return
        if (constraints.getConstraintFlags(track) == TrackConstraintHelper.RESTRICTED) {
            view.showTrackDetails(track)
            return
        }
        val url = track.playableUrl
        if (url == null) {
            view.showTrackInfo(track)
            return
        }
        release()
        val params = EventParams()
        params.putParam("service", serviceName)
        params.putParam("track_id", track.trackId.toString())
        analytics.logEvent("preview_play", params)
        val mediaPlayer = MediaPlayer()
        mediaPlayer.setAudioAttributes(AudioAttributes.Builder().setContentType(AudioAttributes.CONTENT_TYPE_MUSIC).build())
        mediaPlayer.setOnPreparedListener {
            prepared = true
            if (this.view != null) {
                it.start()
                handler.post(progress)
            }
        }
        mediaPlayer.setOnCompletionListener { report() }
        mediaPlayer.setOnErrorListener { _, _, _ ->
            this.view?.showMessage(R.string.live_set_preview_failed)
            this.view?.dismissPlayerDialog()
            true
        }
        mediaPlayer.setDataSource(url)
        mediaPlayer.prepareAsync()
        player = mediaPlayer
        view.showPlayerDialog(callback)
    }

    override fun pause() {
        val mediaPlayer = player ?: return
        if (prepared && mediaPlayer.isPlaying) {
            mediaPlayer.pause()
        }
        report()
    }

    override fun seek(position: Int, info: PlayerDialog.PlaybackInfo) {
        if (prepared) player?.seekTo(position)
        report()
    }

    override fun updatePlayback(info: PlayerDialog.PlaybackInfo) {
        val mediaPlayer = player ?: return
        if (!prepared) return
        if (info.playing && !mediaPlayer.isPlaying) {
            mediaPlayer.start()
            handler.post(progress)
        } else if (!info.playing && mediaPlayer.isPlaying) {
            mediaPlayer.pause()
        }
        report()
    }

    private fun report() {
        val mediaPlayer = player ?: return
        if (!prepared) return
        view?.updatePlayback(PlayerDialog.PlaybackInfo(mediaPlayer.currentPosition, mediaPlayer.duration, mediaPlayer.isPlaying))
    }

    private companion object {
        const val PROGRESS_MS = 500L
    }
}

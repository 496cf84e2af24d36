package com.app.player.playback

import com.app.Track
import com.app.liveset.ui.PlayerCallback

interface PlaybackContract {

    /** The screen that shows the preview player's dialog. */
    interface PlaybackView {
        fun showPlayerDialog(callback: PlayerCallback?)
        fun dismissPlayerDialog()
        fun updatePlayback(info: PlayerDialog.PlaybackInfo)
        fun showMessage(id: Int)
        fun showExplicitBlock()
        fun showTrackInfo(track: Track)
        fun showTrackDetails(track: Track)
    }

    /** Plays one track as a preview for the bound screen. */
    interface PlaybackController {
        fun bind(view: PlaybackView)
        fun unbind()
        fun release()
        fun updateTrack(track: Track, callback: PlayerCallback?)
        fun pause()
        fun seek(position: Int, info: PlayerDialog.PlaybackInfo)
        fun updatePlayback(info: PlayerDialog.PlaybackInfo)
    }
}

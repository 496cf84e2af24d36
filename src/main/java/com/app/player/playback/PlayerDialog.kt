package com.app.player.playback

import android.content.Context
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.SeekBar
import androidx.appcompat.app.AlertDialog
import com.p74.player.R

/**
 * The preview player: a play/pause button and a seek bar over the track's length.
 */
class PlayerDialog private constructor(private val dialog: AlertDialog, private val toggle: ImageButton, private val seekBar: SeekBar) {

    /** Where the preview stands: its position and length in milliseconds, and whether it plays. */
    data class PlaybackInfo(val position: Int, val duration: Int, val playing: Boolean)

    interface Listener {
        fun onPlay()
        fun onPause()
        fun onSeek(position: Int, info: PlaybackInfo)
        fun onStateChanged(info: PlaybackInfo)
    }

    private var info = PlaybackInfo(0, 0, false)

    fun show() = dialog.show()

    fun isShowing(): Boolean = dialog.isShowing

    fun dismiss() = dialog.dismiss()

    fun updatePlayback(info: PlaybackInfo) {
        this.info = info
        seekBar.max = info.duration
        seekBar.progress = info.position
        toggle.setImageResource(if (info.playing) R.drawable.ic_live_set_pause else R.drawable.ic_live_set_play)
    }

    companion object {
        @JvmStatic
        fun create(context: Context, listener: Listener): PlayerDialog {
            val toggle = ImageButton(context)
            val seekBar = SeekBar(context)
            val layout = LinearLayout(context)
            layout.orientation = LinearLayout.HORIZONTAL
            layout.addView(toggle)
            layout.addView(seekBar, LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f))
            val alert = AlertDialog.Builder(context).setView(layout).create()
            val playerDialog = PlayerDialog(alert, toggle, seekBar)
            toggle.setOnClickListener {
                val current = playerDialog.info
                val next = current.copy(playing = !current.playing)
                if (next.playing) listener.onPlay() else listener.onPause()
                listener.onStateChanged(next)
            }
            seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
                override fun onProgressChanged(bar: SeekBar, progress: Int, fromUser: Boolean) {
                    if (fromUser) listener.onSeek(progress, playerDialog.info.copy(position = progress))
                }

                override fun onStartTrackingTouch(bar: SeekBar) {}

                override fun onStopTrackingTouch(bar: SeekBar) {}
            })
            // Closing the dialog stops the preview.
            alert.setOnCancelListener { listener.onPause() }
            return playerDialog
        }
    }
}

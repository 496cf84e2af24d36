/*
 * Full-screen activity that plays one video from a URL passed in the intent, starting muted and
 * playing as soon as it is ready. Tapping the mute button requests transient audio focus and
 * listens for noisy-audio events, mapping both to player events that pause, duck, restore volume
 * or close the screen. The player is built in onStart and released in onStop, and leaving the
 * foreground also finishes the activity.
 */
package com.app.ui.activity

import android.app.Activity
import android.content.Intent
import android.media.AudioAttributes
import android.media.AudioManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import com.app.player.AudioFocusMapper
import com.app.player.DestroyEvent
import com.app.player.DuckEvent
import com.app.player.Event
import com.app.player.FocusGainEvent
import com.app.player.FocusLossEvent
import com.app.player.HideEvent
import com.app.player.PauseEvent
import com.app.player.ReleaseEvent
import com.app.player.RxAudioFocus
import com.app.player.RxAudioNoisyReceiver
import com.app.player.StopEvent
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.ui.PlayerView
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.p74.player.R
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import z1.NetworkConfig

class AutoPlayVideoActivity : AppCompatActivity() {

    private lateinit var playerView:PlayerView
    private var player:SimpleExoPlayer?=null
    private var audioEvents: Disposable? = null

    /**
     * From API 26 focus is requested with audio attributes; older versions fall back to the
     * stream-type request.
     */
    private fun getAudioFocusEvents(): Observable<Int> {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) RxAudioFocus(this).requestFocus26(
            AudioAttributes.USAGE_MEDIA,
            AudioAttributes.CONTENT_TYPE_MUSIC,
            AudioManager.AUDIOFOCUS_GAIN_TRANSIENT
        ) else RxAudioFocus(this).requestFocus(
            AudioManager.STREAM_MUSIC,
            AudioManager.AUDIOFOCUS_GAIN_TRANSIENT
        )
    }

    private fun getNoisyEvents(): Observable<RxAudioNoisyReceiver.NoisyEvent> {
        return RxAudioNoisyReceiver(this).observeNoisyEvents()
    }

    /**
     * Volume starts at PLAYER_MUTE, so sound comes only after a later focus-gain or hide event
     * sets it.
     */
    private fun initializePlayer(){

        player = SimpleExoPlayer.Builder(this).build()
        player!!.volume = PLAYER_MUTE
        player!!.playWhenReady = true
        playerView.player = player
        val factory = ProgressiveMediaSource.Factory(
            DefaultDataSourceFactory(applicationContext, NetworkConfig.USER_AGENT)
        )
        // The URL comes from the extra set in start; the player is rebuilt from it on each
        // onStart.
        val url = intent.getStringExtra(VIDEO_URL_KEY)
        val uri = Uri.parse(url)
        player!!.setMediaSource(factory.createMediaSource(MediaItem.fromUri(uri)))
        player!!.prepare()
    }

    /**
     * Drops the focus subscription with the player, so events no longer reach a released instance.
     */
    private fun releasePlayer(){
        player?.release()
        audioEvents?.dispose()
        audioEvents = null
        player = null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_auto_play_video)
        playerView = findViewById(R.id.auto_play_video_player_view)
        val close = findViewById<View>(R.id.auto_play_video_player_close)
        close.setOnClickListener { finish() }
        val mute = findViewById<ImageView>(R.id.auto_play_video_mute)

        // Audio focus is requested only on this tap; the player is captured in p, so events act on
        // the player that existed at the tap.
        mute.setOnClickListener {
            val p = player
            if (p != null) {
                // Disposes the earlier subscription so repeated taps do not stack focus requests
                // and listeners.
                audioEvents?.dispose()
                audioEvents = Observable.merge(
                    getAudioFocusEvents().map { focus: Int -> AudioFocusMapper.fromFocus(focus) },
                    getNoisyEvents().map { noisyEvent: RxAudioNoisyReceiver.NoisyEvent -> AudioFocusMapper.fromNoisy(noisyEvent) }
                )
                    .subscribe { event: Event ->
                        if (event == FocusLossEvent || event == PauseEvent) {
                            p.setPlayWhenReady(false)
                        } else if (event == FocusGainEvent) {
                            p.setVolume(PLAYER_SOUND_LEVEL)
                        } else if (event == StopEvent || event == ReleaseEvent || event == DestroyEvent) {
                            finish()
                        } else if (event == DuckEvent) {
                            p.setVolume(PLAYER_DUCK_LEVEL)
                        } else if (event == HideEvent) {
                            // HideEvent restores full volume and removes the mute button, so no
                            // further taps can resubscribe.
                            p.setVolume(PLAYER_SOUND_LEVEL)
                            mute.visibility = View.GONE
                        }
                    }
            }
        }

    }

    override fun onStart() {
        super.onStart()
        initializePlayer()
    }

    override fun onStop() {
        super.onStop()
        releasePlayer()
        // Finishing here keeps the screen from returning after it goes to the background.
        finish()
    }

    companion object {

        private const val VIDEO_URL_KEY = "auto_play_video_url"
        private const val PLAYER_DUCK_LEVEL = 0.2f
        private const val PLAYER_SOUND_LEVEL = 1.0f
        private const val PLAYER_MUTE = 0.0f

        fun start(parent: Activity, url: String) {
            val intent = Intent(parent, AutoPlayVideoActivity::class.java)
            intent.putExtra(VIDEO_URL_KEY, url)
            parent.startActivity(intent)
        }
    }
}

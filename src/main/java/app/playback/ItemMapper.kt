package app.playback

import android.content.ComponentName
import android.content.Context
import android.support.v4.media.MediaBrowserCompat
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaControllerCompat
import android.support.v4.media.session.PlaybackStateCompat
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import app.di.component.AppComponentProvider
import app.player.MediaPlayer2
import player.PlayerButtonHandler

/**
 * Connects to the music service through a media browser and hands out what the screens read from
 * it: the playback state, the metadata of the playing track and the transport controls.
 *
 * The connection starts when the object is built. Until it is made, the transport controls are
 * null and the live data hold no value.
 */
open class ItemMapper(context: Context, serviceComponent: ComponentName) {

    private val mutablePlaybackState = MutableLiveData<PlaybackStateCompat>()

    private val nowPlaying = MutableLiveData<MediaMetadataCompat>()

    val playbackState: LiveData<PlaybackStateCompat>
        get() = mutablePlaybackState

    private var mediaController: MediaControllerCompat? = null

    private val controllerCallback: MediaControllerCompat.Callback = object : MediaControllerCompat.Callback() {
        override fun onPlaybackStateChanged(state: PlaybackStateCompat?) {
            mutablePlaybackState.postValue(state)
        }

        override fun onMetadataChanged(metadata: MediaMetadataCompat?) {
            nowPlaying.postValue(metadata)
        }

        override fun onSessionDestroyed() {
            connectionCallback.onConnectionSuspended()
        }
    }

    private val connectionCallback: MediaBrowserCompat.ConnectionCallback = object : MediaBrowserCompat.ConnectionCallback() {
        override fun onConnected() {
            val controller = MediaControllerCompat(context, mediaBrowser.sessionToken)
            controller.registerCallback(controllerCallback)
            mediaController = controller
            mutablePlaybackState.postValue(controller.playbackState)
            nowPlaying.postValue(controller.metadata)
        }

        override fun onConnectionSuspended() {
            mediaController?.unregisterCallback(controllerCallback)
            mediaController = null
        }

        override fun onConnectionFailed() {
            mediaController = null
        }
    }

    private val mediaBrowser: MediaBrowserCompat =
        MediaBrowserCompat(context, serviceComponent, connectionCallback, null).apply { connect() }

    fun transportControls(): MediaControllerCompat.TransportControls? = mediaController?.transportControls

    fun metadata(): LiveData<MediaMetadataCompat> = nowPlaying

    fun subscribe(parentId: String, callback: MediaBrowserCompat.SubscriptionCallback) {
        mediaBrowser.subscribe(parentId, callback)
    }

    fun unsubscribe(parentId: String, callback: MediaBrowserCompat.SubscriptionCallback) {
        mediaBrowser.unsubscribe(parentId, callback)
    }

    /**
     * The controller of the music service's session; null until the connection is made (added
     * for the top list).
     */
    fun mediaController(): MediaControllerCompat? = mediaController
    // Added for the full player (player9).

    private val appContext: Context = context.applicationContext

    /**
     * Whether the connection to the music service is made, told again with each playback state the
     * service reports (the first one comes right after connecting).
     */
    val isConnected: LiveData<Boolean>
        get() = playbackState.map { mediaController != null }

    /**
     * The player screen's commands (skips, repeat, shuffle) over the transport controls; null
     * until the connection is made. Skips and play/pause are dropped while an ad plays.
     */
    val mediaPlayer: MediaPlayer2?
        get() = transportControls()?.let { controls ->
            val appComponent = (appContext as AppComponentProvider).appComponent
            val adsController = appComponent.adsController()
            MediaPlayerControls(controls, object : PlayerButtonHandler {
                override fun isBlocked(): Boolean = adsController?.isActive == true
            }, appComponent.playlistSource())
        }
}

/*
 * Opens a local track from the intent URI in the player screen and queues the other items of the
 * same download folder alongside it. Each new intent is parsed; if its title matches the current
 * track nothing is reloaded, otherwise a coroutine loads the folder items into the adapter and the
 * service queue. Once the service reports ready, the matching track is played unless a newer
 * intent has replaced it or it is already playing.
 */
package com.app.ui.activity

import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import net.solnoto.core.model.Track
import com.app.adapters.PlayListFolderAdapter
import com.p74.player.R
import g0.Event
import g0.KeyboardUtils
import kotlinx.coroutines.launch
import app.data.MainMusicRepository
import n9.TrackUriParser
import permissions.PermissionChecker
import sa.Flag
import w4.PlaybackContextProvider
import wr.ScopeOwner

class LocalPlayerActivity : PlayerActivity(), ScopeOwner {

    override val lifecycleScope: LifecycleCoroutineScope
        get() = (this as LifecycleOwner).lifecycleScope

    internal var adapter: PlayListFolderAdapter? = null
    private var localTrack: Track? = null

    override fun createCloseAnimation() {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        adapter = PlayListFolderAdapter(trackConstraintHelper!!, trackItemClickListener!!)
        // The launch intent goes through the same path as later intents.
        onNewIntent(intent)
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onNewIntent(intent: Intent) {
        hideLyrics(true)
        val track = TrackUriParser.fromUri(intent.data)
        localTrack = track

        if (track == null) {
            KeyboardUtils.showMessage(R.string.message_open_track_error)
        } else {
            // A title match with the current track skips reloading; super is called here because
            // the return skips the call at the end.
            if (currentTrack != null && currentTrack?.title == track.title) {
                super.onNewIntent(intent)
                return
            }

            lifecycleScope.launch {
                val folderItems = MainMusicRepository().getDownloadItems(track)

                adapter?.clear()
                adapter?.addAll(folderItems)

                val trackList = ArrayList<Track>()
                for (folderItem in folderItems) {
                    val item = folderItem.track
                    if (item != null) {
                        trackList.add(item)
                    }
                }
                // The parsed track is matched to its folder entry by title, so actualTrack stays
                // null when no entry shares it and playTrack does nothing.
                val actualTrack: Track? =
                    trackList.firstOrNull { it.title == track.title };
                val musicServiceConnection = musicServiceConnection
                if (musicServiceConnection != null) {
                    val queue = musicServiceConnection.queueManager
                    if (queue != null) {
                        queue.setQueue(
                            trackList,
                            PlaybackContextProvider.defaultContext()
                        )
                    }
                }
                this@LocalPlayerActivity.musicServiceConnection?.readyEvent
                    ?.observe(this@LocalPlayerActivity,{event: Event<Any> ->
                        val flag = event.content as Flag
                        // The identity check against localTrack drops this callback when a later
                        // intent has set a different track.
                        if (flag.flag == true && track === localTrack && track != currentTrack) {
                            playTrack(actualTrack)
                        }
                    })
            }
        }

        super.onNewIntent(intent)
    }

    override fun onResume() {
        super.onResume()
        // Checked on every resume, so revoking the permission in the background shows the
        // description screen again.
        if (!PermissionChecker().hasPermission(this)) {
            PermissionDescriptionActivity.start(this)
        }
    }

    fun playTrack(track: Track?) {
        if (track != null) {
            val listener = trackItemClickListener
            if (listener != null) {
                // Plays through the item click listener at position 0 with play set to false.
                listener!!.onTrackClick(track, 0, false)
            }
        }
    }
}

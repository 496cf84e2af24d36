/*
 * Applies a changed track list to a running ExoPlayer by diffing old and new metadata and
 * replaying the inserts, removals, moves and replacements onto a PlaylistSource. changeMediaSource
 * reads player state on the main thread and computes the diff on Dispatchers.Default. DiffCallback
 * matches items by media id and treats a changed media URI as a content change.
 * MediaSourceUpdateCallback forwards each update, blocking, to the PlaylistSource. setPlayer must
 * be called first, or no update is applied.
 */
package app.domain.interactors

import android.net.Uri
import android.support.v4.media.MediaMetadataCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListUpdateCallback
import app.playback.PlaylistSource
import app.playback.toTrackId
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.Player
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext

class ChangePlayingMediaSourceInteractor(private val mediaSource: PlaylistSource) {
    /**
     * Set through setPlayer; this class reads and changes it only inside runOnMainThread.
     */
    private var player: ExoPlayer? = null

    suspend fun changeMediaSource(
        oldMetadata: List<MediaMetadataCompat>,
        newMetadata: List<MediaMetadataCompat>
    ) {
        // An empty new list or a player in an error state empties the queue instead of diffing.
        if(newMetadata.isEmpty() || runOnMainThread { player?.playerError } != null) {
            runOnMainThread {
                player?.stop()
                player?.clearMediaItems()
            }
            return
        }

        // The playing item's id is parsed to a Long to compare with toTrackId; with nothing
        // playing, no update is made.
        val currentId = runOnMainThread { player?.currentMediaItem?.mediaId?.toLong() } ?: return

        val oldMetadataItem = oldMetadata.firstOrNull { it.toTrackId() == currentId }
        val newMetadataItem = newMetadata.firstOrNull { it.toTrackId() == currentId }
        // If the playing track is in both lists, DiffCallback reports it unchanged, so it is never
        // replaced; only a move from a non-https to an https URI lets its change through.
        val ignored = if(
            oldMetadataItem != null &&
            newMetadataItem != null &&
            !isTransitionToHttps(oldMetadataItem, newMetadataItem)
        ) listOf(oldMetadataItem) else null

        // -1 stands for no player. The mode is forced to REPEAT_MODE_ALL while items change, and
        // finally restores the saved value even if the diff throws.
        var repeatMode = -1
        runOnMainThread {
            repeatMode = player?.repeatMode ?: -1
            player?.repeatMode = Player.REPEAT_MODE_ALL
        }

        coroutineScope {
            launch(Dispatchers.Default) {
                try {
                    // Each callback blocks until its PlaylistSource call returns, so updates apply
                    // in DiffUtil's dispatch order.
                    DiffUtil.calculateDiff(DiffCallback(oldMetadata, newMetadata, ignored))
                        .dispatchUpdatesTo(MediaSourceUpdateCallback(oldMetadata, newMetadata))
                } catch (e: Exception) {
                    // Failures while applying the diff are ignored
                } finally {
                    runOnMainThread {
                        player?.repeatMode = repeatMode
                    }
                }
            }
        }
    }

    fun setPlayer(player: ExoPlayer) {
        this.player = player
    }

    /**
     * Runs block on Dispatchers.Main, suspending the caller until it returns.
     */
    private suspend fun <T> runOnMainThread(block: () -> T?): T? {
        return withContext(Dispatchers.Main) {
            return@withContext block()
        }
    }

    /**
     * DiffUtil gives positions in the list as already updated, so indices follows each insert,
     * move and removal to find the old item behind a later onChanged position.
     */
    private inner class MediaSourceUpdateCallback(
        private val oldItems: List<MediaMetadataCompat>,
        private val newItems: List<MediaMetadataCompat>,
    ) : ListUpdateCallback {
        // Maps each current position to its index in oldItems, -1 for inserted items
        private val indices = oldItems.indices.toMutableList()
        private val oldIds = oldItems.map { it.toTrackId() }.toSet()

        private val addedItems = newItems.filter { !oldIds.contains(it.toTrackId()) }.toMutableList()

        override fun onChanged(position: Int, count: Int, payload: Any?) {
            runBlocking {
                repeat(count) { index ->
                    val oldItem = oldItems[indices[position + index]]
                    // If no new item has the same track id, !! throws and changeMediaSource's
                    // catch ends the update.
                    val newItem = newItems.firstOrNull { it.toTrackId() == oldItem.toTrackId() }!!
                    mediaSource.replaceItem(position + index, newItem)
                }
            }
        }

        override fun onInserted(position: Int, count: Int) {
            runBlocking {
                // Updates are dispatched from the end backwards, so inserted items are taken from
                // the end of addedItems and removed there, so each is inserted only once.
                val items = addedItems.takeLast(count)
                addedItems.removeAll(items)

                mediaSource.insertItems(position, items)
                // Example: indices [0,1] after inserting 2 items at position 1 become [0,-1,-1,1].
                indices.addAll(position, List(count) { -1 })
            }
        }

        override fun onMoved(fromPosition: Int, toPosition: Int) {
            runBlocking {
                // Example: indices [0,1,2] moved from 0 to 2 become [1,2,0], so position 2 still
                // maps to old index 0.
                val toValue = indices[fromPosition]
                indices.removeAt(fromPosition)
                indices.add(toPosition, toValue)
                mediaSource.moveItem(fromPosition, toPosition)
            }
        }

        override fun onRemoved(position: Int, count: Int) {
            runBlocking {
                // Removing from the highest position down keeps the lower positions from shifting.
                for(i in (position until position+count).reversed()) {
                    indices.removeAt(i)
                }

                mediaSource.removeItems(position, position+count)
            }
        }

    }

    private class DiffCallback(
        private val oldList: List<MediaMetadataCompat>,
        private val newList: List<MediaMetadataCompat>,
        private val ignoredList: List<MediaMetadataCompat>?,
    ) : DiffUtil.Callback() {

        override fun getOldListSize(): Int {
            return oldList.size
        }

        override fun getNewListSize(): Int {
            return newList.size
        }

        override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            val old = oldList[oldItemPosition]
            val new = newList[newItemPosition]

            // An ignored item counts as unchanged whatever its URI, so it gets no onChanged.
            if(ignoredList != null && (ignoredList.contains(new) || ignoredList.contains(old))) {
                return true
            }

            return old.description.mediaUri == new.description.mediaUri
        }

        override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            val old = oldList[oldItemPosition]
            val new = newList[newItemPosition]
            return old.description.mediaId == new.description.mediaId
        }
    }

    private fun isHttps(uri: Uri): Boolean {
        return uri.scheme!!.startsWith("https")
    }

    private fun isTransitionToHttps(oldMetadata: MediaMetadataCompat, newMetadata: MediaMetadataCompat): Boolean {
        val oldMediaUri = oldMetadata.description.mediaUri?.let { isHttps(it) }
        val newMediaUri = newMetadata.description.mediaUri?.let { isHttps(it) }

        // A missing URI on either side gives null here, so the result is false.
        return (oldMediaUri == false && newMediaUri == true)
    }

    companion object {
    }
}

package app.playback

import android.content.Context
import android.support.v4.media.MediaMetadataCompat
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.source.ConcatenatingMediaSource
import com.google.android.exoplayer2.source.DefaultMediaSourceFactory
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.source.ShuffleOrder
import kotlin.random.Random

/**
 * The play queue as the player plays it: one media source per queue item, made from the item's
 * media id, URI and texts, joined in one concatenating source that the player is given. Items can
 * be added, replaced, moved and removed while it plays; the changes reach the player on its own
 * thread, so they may be made from any thread.
 *
 * The shuffle order is kept here too: with shuffle on, the playing item comes first and the
 * others follow in random order.
 */
class PlaylistSource(context: Context) {

    private val mediaSourceFactory = DefaultMediaSourceFactory(context.applicationContext)

    private val mediaItemConverter = MediaItemConverter()

    private var shuffleOrder: ShuffleOrder = ShuffleOrder.DefaultShuffleOrder(0)

    private var shuffleOn = false

    /**
     * The source that the player plays; [clear] starts a new one.
     */
    var mediaSource = ConcatenatingMediaSource(false, true, shuffleOrder)
        private set

    fun getSize(): Int = mediaSource.size

    @Synchronized
    fun addMetadataList(metadataList: List<MediaMetadataCompat>) {
        insertItems(mediaSource.size, metadataList)
    }

    @Synchronized
    fun insertItems(position: Int, metadataList: List<MediaMetadataCompat>) {
        mediaSource.addMediaSources(position, metadataList.map { it.toMediaSource() })
        updateShuffleOrder(shuffleOrder.cloneAndInsert(position, metadataList.size))
    }

    /**
     * Puts [metadata] in place of the item at [index], for example when its URI changed.
     */
    @Synchronized
    fun replaceItem(index: Int, metadata: MediaMetadataCompat) {
        mediaSource.removeMediaSource(index)
        mediaSource.addMediaSource(index, metadata.toMediaSource())
        updateShuffleOrder(shuffleOrder)
    }

    @Synchronized
    fun moveItem(fromIndex: Int, toIndex: Int) {
        mediaSource.moveMediaSource(fromIndex, toIndex)
        updateShuffleOrder(shuffleOrder.cloneAndRemove(fromIndex, fromIndex + 1).cloneAndInsert(toIndex, 1))
    }

    /**
     * Removes the items from [fromIndex] up to, not including, [toIndex].
     */
    @Synchronized
    fun removeItems(fromIndex: Int, toIndex: Int) {
        mediaSource.removeMediaSourceRange(fromIndex, toIndex)
        updateShuffleOrder(shuffleOrder.cloneAndRemove(fromIndex, toIndex))
    }

    /**
     * Starts a new, empty source for a new queue; the player is to be given it in place of the
     * old one, which keeps playing what it holds until then.
     */
    @Synchronized
    fun clear() {
        shuffleOrder = shuffleOrder.cloneAndClear()
        mediaSource = ConcatenatingMediaSource(false, true, shuffleOrder)
    }

    /**
     * Turns shuffling on, with [playingItemIndex] first and the other items in a new random
     * order, or off.
     */
    @Synchronized
    fun setShuffleMode(isOn: Boolean, playingItemIndex: Int) {
        shuffleOn = isOn
        val size = mediaSource.size
        if (isOn) {
            val others = (0 until size).filter { it != playingItemIndex }.shuffled()
            val order = if (playingItemIndex in 0 until size) listOf(playingItemIndex) + others else others
            updateShuffleOrder(ShuffleOrder.DefaultShuffleOrder(order.toIntArray(), Random.nextLong()))
        } else {
            updateShuffleOrder(ShuffleOrder.DefaultShuffleOrder(size))
        }
    }

    /**
     * The item indices in the order they play: the shuffle order while shuffling, else in queue
     * order.
     */
    @Synchronized
    fun getQueueIndices(): List<Int> {
        if (!shuffleOn) {
            return (0 until mediaSource.size).toList()
        }
        val indices = mutableListOf<Int>()
        var index = shuffleOrder.firstIndex
        while (index != C.INDEX_UNSET) {
            indices.add(index)
            index = shuffleOrder.getNextIndex(index)
        }
        return indices
    }

    private fun updateShuffleOrder(order: ShuffleOrder) {
        shuffleOrder = order
        mediaSource.setShuffleOrder(order)
    }

    private fun MediaMetadataCompat.toMediaSource(): MediaSource =
        mediaSourceFactory.createMediaSource(mediaItemConverter.convert(description))
}

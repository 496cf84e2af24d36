/*
 * Implements ExoPlayer's ShuffleOrder as a random permutation that can put a chosen item first.
 * The order array maps each shuffled position to an item index, and inverseOrder maps each item
 * index back to its position, so next and previous lookups are direct array reads. Every
 * constructor calls the callback with the new order, so each clone, insert, remove or clear
 * notifies the listener. Clones share the same Random and callback. Inserted items are appended in
 * index order and are not shuffled.
 */
package player.playback

import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.source.ShuffleOrder
import java.util.Random

class RandomShuffleOrder : ShuffleOrder {

    companion object {
        /**
         * This is an inside-out Fisher-Yates shuffle. At step i it picks j in 0..i, moves array[j]
         * to slot i and puts i at slot j, which gives a permutation of 0 until length.
         */
        private fun generateShuffledIndices(length: Int, middleItem: Int, random: Random): IntArray {
            val array = IntArray(length)
            for (i in 0 until length) {
                val j = random.nextInt(i + 1)
                array[i] = array[j]
                array[j] = i
            }
            if (length != 0) {
                // Move the requested item to the front of the order
                val index = array.indexOf(middleItem)
                // A middleItem of -1 means no item is pinned. Otherwise the item is swapped into
                // position 0. For example, with [2,0,1] and middleItem 1 at index 2, the result is
                // [1,0,2].
                if (middleItem != -1 && index != 0) {
                    swapElements(array, index, 0)
                }
            }
            return array
        }

        private fun swapElements(array: IntArray, index1: Int, index2: Int) {
            val temp = array[index1]
            array[index1] = array[index2]
            array[index2] = temp
        }
    }

    private val random: Random

    private val order: IntArray
    private val inverseOrder: IntArray
    private var orderChangeListener: (IntArray) -> Unit

    constructor(length: Int, middleItem: Int, random: Random, orderChangeCallback: (IntArray) -> Unit) {
        this.random = random
        this.order = generateShuffledIndices(length, middleItem, random)
        this.inverseOrder = IntArray(order.size)
        this.orderChangeListener = orderChangeCallback
        // Builds the inverse of the order. For example, order [2,0,1] gives inverseOrder [1,2,0],
        // since item 2 sits at position 0, item 0 at position 1 and item 1 at position 2.
        order.forEachIndexed { index, newIndex ->
            inverseOrder[newIndex] = index
        }
        orderChangeCallback.invoke(order)
    }

    private constructor(
        shuffledIndices: IntArray,
        random: Random,
        orderChangeCallback: (IntArray) -> Unit
    ) {
        this.random = random
        this.order = shuffledIndices
        this.inverseOrder = IntArray(order.size)
        this.orderChangeListener = orderChangeCallback
        order.forEachIndexed { index, newIndex ->
            inverseOrder[newIndex] = index
        }
        orderChangeCallback.invoke(order)
    }

    /**
     * Returns an empty order that keeps the same Random and listener; the listener is then called
     * with an empty array.
     */
    override fun cloneAndClear(): RandomShuffleOrder {
        return RandomShuffleOrder(IntArray(0), random, orderChangeListener)
    }

    /**
     * Appends the new indices order.size until order.size + insertionCount after the existing
     * order. For example, [1,0] with two insertions becomes [1,0,2,3].
     */
    override fun cloneAndInsert(insertionIndex: Int, insertionCount: Int): ShuffleOrder {
        val insertionPoints = (order.size until (order.size) + insertionCount).toList()
        val newOrder = IntArray(order.size + insertionCount)

        for (i in newOrder.indices) {
            if (i < order.size) {
                newOrder[i] = order[i]
            } else {
                newOrder[i] = insertionPoints[i - order.size]
            }
        }

        return RandomShuffleOrder(newOrder, random, orderChangeListener)
    }

    /**
     * Drops the entries in [indexFrom, indexToExclusive) and lowers larger indices by the width of
     * the range, so the indices stay contiguous. For example, removing 1..<3 from [3,0,2,1] drops
     * 2 and 1 and maps 3 to 1, giving [1,0].
     */
    override fun cloneAndRemove(indexFrom: Int, indexToExclusive: Int): ShuffleOrder {
        val newOrder = IntArray(order.size - (indexToExclusive - indexFrom))
        var consumedGaps = 0
        for (i in order.indices) {
            val order = order[i]
            if (order in indexFrom..< indexToExclusive) {
                consumedGaps++
            } else {
                newOrder[i - consumedGaps] = if (order >= indexFrom) order - (indexToExclusive - indexFrom) else order
            }
        }
        return RandomShuffleOrder(newOrder, random, orderChangeListener)
    }

    override fun getFirstIndex(): Int {
        return if (order.isNotEmpty()) order[0] else C.INDEX_UNSET
    }

    override fun getLastIndex(): Int {
        // For an empty array lastIndex is -1, so getOrNull returns null and the method returns
        // C.INDEX_UNSET.
        if (order.getOrNull(order.lastIndex) == null) {
            return C.INDEX_UNSET
        }
        return order[order.lastIndex]
    }

    override fun getLength(): Int {
        return order.size
    }

    override fun getNextIndex(index: Int): Int {
        // An index outside the array returns C.INDEX_UNSET instead of throwing.
        val indexIndex = inverseOrder.getOrNull(index) ?: return C.INDEX_UNSET

        val nextPrevIndex = indexIndex + 1
        // The last shuffled position has no successor, so the result does not wrap around to the
        // start.
        return if (nextPrevIndex < order.size) {
            order[nextPrevIndex]
        } else {
            C.INDEX_UNSET
        }
    }

    override fun getPreviousIndex(index: Int): Int {
        val indexIndex = inverseOrder.getOrNull(index) ?: return C.INDEX_UNSET

        val nextPrevIndex = indexIndex - 1
        return if (nextPrevIndex >= 0) {
            order[nextPrevIndex]
        } else {
            C.INDEX_UNSET
        }
    }
}

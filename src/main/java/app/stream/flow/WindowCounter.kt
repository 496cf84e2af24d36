/*
 * Keeps running counts for one stream: update adds non-negative deltas to a total and an
 * acknowledged count, and unacknowledged reads their difference. Both members are synchronized on
 * the same instance, so a read never sees half of an update.
 */
package app.stream.flow

class WindowCounter internal constructor(private val streamId: Int) {
    private var total: Long
    private var acknowledged: Long
    val unacknowledged: Long
        @Synchronized
        get() {
            return this.total - this.acknowledged
        }

    @Synchronized
    fun update(total: Long = 0, acknowledged: Long = 0) {
        if (total < 0) {
            throw IllegalStateException("Check failed.")
        }
        if (acknowledged < 0) {
            throw IllegalStateException("Check failed.")
        }
        this.total += total
        this.acknowledged += acknowledged
        if (this.acknowledged > this.total) {
            throw IllegalStateException("Check failed.")
        }
    }

    override fun toString(): String {
        return "WindowCounter(streamId=$streamId, total=$total, acknowledged=$acknowledged, unacknowledged=$unacknowledged)"
    }

    init {
        this.total = 0L
        this.acknowledged = 0L
    }
}

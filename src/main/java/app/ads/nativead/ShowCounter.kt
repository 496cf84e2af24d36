package app.ads.nativead

/**
 * Counts how often the native ads were put on screen since the last reset.
 */
class ShowCounter {

    var count: Int = 0
        private set

    fun increment() {
        count++
    }

    fun reset() {
        count = 0
    }
}

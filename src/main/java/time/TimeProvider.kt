package time

/**
 * Shared source of the wall-clock time in milliseconds.
 */
class TimeProvider private constructor() {

    fun currentTimeMillis(): Long = System.currentTimeMillis()

    companion object {
        private val instance = TimeProvider()

        @JvmStatic
        fun get(): TimeProvider = instance

        @JvmStatic
        fun getInstance(): TimeProvider = instance
    }
}

package time

/**
 * The device clock.
 */
class SystemTimeKeeper : TimeKeeper {

    override fun now(): Long = System.currentTimeMillis() / 1000L

    override fun getCurrentTime(): Long = System.currentTimeMillis()
}

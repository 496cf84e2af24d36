package gh

/**
 * The active-premium screen.
 */
interface ActivePremiumView {

    /**
     * timeLeft is in milliseconds.
     */
    fun showTimeLeft(timeLeft: Long)
}

package premiumduration

/**
 * A view that shows the premium duration and the premium message.
 */
interface PremiumDurationView {

    fun setHours(hours: Int)

    fun showPremiumMessage()
}

package premiumduration

/**
 * Shows the premium duration in hours on its view.
 */
interface PremiumDurationContract {

    fun attach(view: PremiumDurationView)

    fun detach()

    fun refresh()
}

package gh

/**
 * The premium screen's host: one screen for each premium state.
 */
interface PremiumView {

    fun showAlreadyUsedScreen()

    fun showPremiumScreen()

    fun showNoPremiumScreen()

    fun showNotAuthorizedScreen()

    fun close()
}

package gh

/**
 * The screen of a person whose rewarded premium has been used up.
 */
interface AlreadyUsedView {

    /**
     * Leads on to the subscription.
     */
    fun showNotice()
}

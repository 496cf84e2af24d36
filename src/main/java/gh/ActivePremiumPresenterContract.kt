package gh

/**
 * Shows the time the premium has left while a view is attached.
 */
interface ActivePremiumPresenterContract {

    fun attachView(view: ActivePremiumView)

    fun detachView()
}

package gh

/**
 * Picks the premium screen for the current premium state while a view is attached.
 */
interface PremiumPresenterContract {

    fun attachView(view: PremiumView)

    fun detachView()
}

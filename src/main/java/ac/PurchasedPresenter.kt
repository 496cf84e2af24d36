package ac

/**
 * Shows the active subscription and switches its auto-renewal off. Clicks do nothing while no
 * view is attached.
 */
interface PurchasedPresenter {

    fun attachView(view: PurchasedScreenView)

    fun detachView()

    fun disableAutoRenewal()
}

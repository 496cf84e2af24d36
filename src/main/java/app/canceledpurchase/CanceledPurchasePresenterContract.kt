package app.canceledpurchase

/**
 * Clicks do nothing unless a view is attached.
 */
interface CanceledPurchasePresenterContract {

    fun onResumeSubscribeClicked()

    fun detach()

    fun attach(view: CanceledPurchaseView)
}

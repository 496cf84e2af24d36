/*
 * Billing presenter contract: attach and detach a view, and request a refresh.
 */
package app.billing.view

interface BillingContract {
    fun attachView(view: BillingView)

    fun detachView()

    fun refresh()
}

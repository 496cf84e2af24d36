/*
 * Presenter contract for listing subscriptions and starting a purchase by type.
 */
package app.purchase.bridge

import app.billing.ProductIdType

interface SubscriptionPresenter {

    fun attachView(view: SubscriptionView)

    fun detachView()

    fun purchase(productIdType: ProductIdType)
}

/*
 * Presenter contract for a billing view, with a call to load user geo.
 */
package billing.presenter

import app.ui.tracklist.Presenter

interface BillingPresenter : Presenter<BillingView> {
    fun setUserGeo()
}

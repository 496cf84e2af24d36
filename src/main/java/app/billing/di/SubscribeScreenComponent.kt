package app.billing.di

import app.analytics.session.ScreenSessionTracker
import app.billing.BillingManager
import app.core.NetworkConnectionRepository
import app.player.state.TrackInfoFetcher
import billing.presenter.BillingPresenterImpl
import com.app.billing.ui.withvariants.BillingActivity

/**
 * Fills the billing screen's presenter, which follows the subscription state of the application's
 * billing manager, and its screen-session tracker.
 */
interface SubscribeScreenComponent {

    fun inject(activity: BillingActivity)

    fun interface Factory {
        fun create(): SubscribeScreenComponent
    }
}

class SubscribeScreenComponentImpl(
    private val billingManager: BillingManager,
    private val userGeoRepository: TrackInfoFetcher,
    private val networkConnectionRepository: NetworkConnectionRepository,
    private val screenSessionTracker: ScreenSessionTracker,
) : SubscribeScreenComponent {

    override fun inject(activity: BillingActivity) {
        activity.presenter = BillingPresenterImpl(billingManager, userGeoRepository, networkConnectionRepository)
        activity.myTrackerManager = screenSessionTracker
    }
}

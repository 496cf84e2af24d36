package app.di.component

import app.feature.BaseFeatureComponent
import com.app.tools.network_state.NetworkStateObservable
import com.app.ui.activity.BaseFragmentActivity

/**
 * The application-wide component; feature components are made from it.
 */
interface AppComponent {
    fun createFeatureComponent(): BaseFeatureComponent

    /**
     * Fills the dialog tracker and the popup notifier of every screen.
     */
    fun inject(activity: BaseFragmentActivity)

    /**
     * The app's one connectivity observable, shared by every screen that binds to it.
     */
    fun networkStateObservable(): NetworkStateObservable

    /**
     * The billing screen's fragments are filled from here, all on the application's billing manager.
     */
    fun billingComponentFactory(): app.billing.di.BillingComponent.Factory

    /**
     * The billing screen itself is filled from here.
     */
    fun subscrubeScreenComponentFactory(): app.billing.di.SubscribeScreenComponent.Factory

    /**
     * The premium screen and its fragments are filled from here.
     */
    fun premiumComponent(): app.premium.di.PremiumComponent

    /**
     * Clears the play history.
     */
    fun getPlayHistoryInteractor(): playhistory.PlayHistoryClearUseCase

    /**
     * The subscription-sync screen is filled from here, on the application's server subscription records.
     */
    fun getSyncSubscriptionComponent(): com.app.billing.syncsubscription.di.SyncSubscriptionComponent

    /**
     * The person info screen is injected from the components this factory makes.
     */
    val personInfoComponent: app.personinfo.di2.PersonInfoComponent.Factory
}

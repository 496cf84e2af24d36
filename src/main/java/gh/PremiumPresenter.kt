package gh

import app.billing.BillingManager
import app.billing2.ProductSource
import app.billing2.ProductSpecifications
import app.billing2.isPurchasedOrCanceled
import auth.AuthSession
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

/**
 * Picks the premium screen from the subscription state: a person with no stored token sees the
 * sign-in offer; running premium (rewarded or bought) shows its time left; a rewarded premium
 * that has run out counts as already used; anything else gets the offer of a rewarded premium.
 * The screen follows the state for as long as a view is attached.
 */
class PremiumPresenter @JvmOverloads constructor(
    private val billingRepository: BillingManager,
    private val authSession: AuthSession,
    private val currentTimeMillis: () -> Long = System::currentTimeMillis,
    private val coroutineScope: CoroutineScope = CoroutineScope(Dispatchers.Main),
) : PremiumPresenterContract {

    private var view: PremiumView? = null
    private var stateJob: Job? = null
    private var shownScreen: Screen? = null

    override fun attachView(view: PremiumView) {
        this.view = view
        billingRepository.refresh()
        stateJob?.cancel()
        stateJob = coroutineScope.launch {
            billingRepository.specificationsFlow
                .map(::screenOf)
                .distinctUntilChanged()
                .collect { show(it) }
        }
    }

    override fun detachView() {
        stateJob?.cancel()
        stateJob = null
        view = null
    }

    private fun screenOf(specifications: ProductSpecifications): Screen {
        if (authSession.getToken().accessToken.isEmpty()) {
            return Screen.NOT_AUTHORIZED
        }
        val running = specifications.isPurchasedOrCanceled() &&
            specifications.productExpiredTime > currentTimeMillis()
        return when {
            running -> Screen.PREMIUM
            specifications.productSource == ProductSource.PRODUCT_SOURCE_REWARDED &&
                specifications.isPurchasedOrCanceled() -> Screen.ALREADY_USED
            else -> Screen.NO_PREMIUM
        }
    }

    /**
     * A screen already shown is not shown again when the view comes back, so the host's back
     * stack gets one entry for each change of state.
     */
    private fun show(screen: Screen) {
        val view = view ?: return
        if (screen == shownScreen) return
        shownScreen = screen
        when (screen) {
            Screen.NOT_AUTHORIZED -> view.showNotAuthorizedScreen()
            Screen.PREMIUM -> view.showPremiumScreen()
            Screen.ALREADY_USED -> view.showAlreadyUsedScreen()
            Screen.NO_PREMIUM -> view.showNoPremiumScreen()
        }
    }

    private enum class Screen { NOT_AUTHORIZED, PREMIUM, ALREADY_USED, NO_PREMIUM }
}

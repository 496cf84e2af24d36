package gh

import app.billing.BillingManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Shows the time left until the premium's expiry, from the subscription state, for as long as a
 * view is attached; a premium that has run out shows no time left.
 */
class ActivePremiumPresenter @JvmOverloads constructor(
    private val billingRepository: BillingManager,
    private val currentTimeMillis: () -> Long = System::currentTimeMillis,
    private val coroutineScope: CoroutineScope = CoroutineScope(Dispatchers.Main),
) : ActivePremiumPresenterContract {

    private var view: ActivePremiumView? = null
    private var stateJob: Job? = null

    override fun attachView(view: ActivePremiumView) {
        this.view = view
        stateJob?.cancel()
        stateJob = coroutineScope.launch {
            billingRepository.specificationsFlow.collect {
                val timeLeft = (it.productExpiredTime - currentTimeMillis()).coerceAtLeast(0)
                this@ActivePremiumPresenter.view?.showTimeLeft(timeLeft)
            }
        }
    }

    override fun detachView() {
        stateJob?.cancel()
        stateJob = null
        view = null
    }
}

package app.billing

import androidx.databinding.ObservableBoolean
import app.billing2.ProductState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch

/**
 * Whether the user's subscription is bought, as an observable that views and services bind to;
 * it follows the billing manager's subscription state (bought or cancelled but still running),
 * and is false without a billing manager.
 */
class PurchaseObservable(billingManager: BillingManager?, scope: CoroutineScope) {

    private val isPurchased = ObservableBoolean(false)

    init {
        if (billingManager != null) {
            scope.launch {
                billingManager.getProductSpecifications().collect { specifications ->
                    isPurchased.set(
                        specifications.productState == ProductState.STATE_PURCHASED ||
                                specifications.productState == ProductState.STATE_CANCELED
                    )
                }
            }
        }
    }

    fun observable(): ObservableBoolean = isPurchased

    /**
     * The same observable as [observable], under the name the track rows read.
     */
    fun isPurchased(): ObservableBoolean = isPurchased
}

package app.di.factory;

import app.billing.BillingManager;
import app.domain.interactors.BillingStatusChecker;

/**
 * The bindings of the network and billing graph that its factories ask for.
 */
public final class NetworkModule {

    /**
     * The checker reads the manager's subscription flag on each call.
     */
    public BillingStatusChecker provideBillingStatusChecker(BillingManager billingManager) {
        return new BillingStatusChecker(billingManager);
    }
}

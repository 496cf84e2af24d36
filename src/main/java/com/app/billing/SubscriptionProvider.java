/*
 * Supplies the subscription items that both the billing and the offer presenters pass to their
 * views.
 */
package com.app.billing;

public interface SubscriptionProvider {
    SubscriptionItem[] getSubscriptions();
}

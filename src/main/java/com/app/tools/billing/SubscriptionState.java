package com.app.tools.billing;

/**
 * Whether the user holds the subscription.
 */
public interface SubscriptionState {

    boolean isSubscribed();
}

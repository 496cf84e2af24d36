package com.app.tools.billing;

/**
 * A source of the user's subscription state and of the subscription's price.
 */
public interface SubscriptionSource {

    /**
     * Told whenever the known subscription purchase changes.
     */
    interface SubscriptionListener {
        void onSubscriptionChanged();
    }

    /**
     * Receives the price of a subscription, formatted with its currency.
     */
    interface SkuDetailsCallback {
        void onSkuDetails(String priceWithCurrency);
    }

    void addListener(SubscriptionListener listener);

    boolean isSubscribed();

    boolean isRenewing();

    void querySkuDetails(String sku, SkuDetailsCallback callback);
}

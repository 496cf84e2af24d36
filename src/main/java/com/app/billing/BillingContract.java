/*
 * Declares the presenter and view roles of the subscription screen: the presenter reacts to
 * binding and to the subscribe button, and the view renders each screen state and runs the billing
 * flow it is handed.
 */
package com.app.billing;

import android.content.Intent;

import com.app.tools.billing.SubscriptionDataSource;

public interface BillingContract {
    interface BillingPresenter {
        void bindView(BillingView view, Intent intent);

        void unbindView();

        void onSubscribeClicked();
    }

    interface BillingView {
        void showImage(int image);

        /**
         * The view starts the purchase with the source and SKU supplied by the presenter and
         * reports unavailability through the callback.
         */
        void startBillingFlow(SubscriptionDataSource billing,
                              String sku,
                              SubscriptionDataSource.PurchaseCallback purchaseCallback);

        void showSubscriptionPrice(String price);

        void showSubscriptions(SubscriptionItem[] descriptions);

        void showCancelSubscription();

        void showBillingUnavailable();

        void showRenewScreen();

        void showActiveScreen();

        void showInactiveScreen();

        void showSecondaryButton();

        void showBackupOffer();
    }
}

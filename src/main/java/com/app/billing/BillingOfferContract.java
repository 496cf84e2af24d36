/*
 * Pairs the offer screen's presenter, which receives binding and button events, with a view that
 * shows the backup offer or the unsubscribe confirmation, opens URIs or the backup screen, and
 * closes itself.
 */
package com.app.billing;

import android.content.Intent;
import android.net.Uri;

public interface BillingOfferContract {
    interface BillingOfferView {
        void showSubscriptions(SubscriptionItem[] descriptions);

        void showBackupOffer();

        void showUnsubscribeConfirm();

        void openUri(Uri uri);

        void openBackupScreen();

        void closeScreen();
    }

    interface BillingOfferPresenter {
        void unbindView();

        void bindView(BillingOfferView billingOfferView, Intent intent);

        void openSubscriptions();

        void onBackupClicked();

        void onCloseClicked();
    }
}

package com.app.billing.syncsubscription.ui;

/**
 * The subscription-sync screen: an offer to sync, the sync's progress and its outcome.
 */
public interface SyncSubscriptionContract {

    interface View {
        void showOffer();

        void showSuccess();

        /**
         * The subscription is held by another account.
         */
        void showEngaged();

        void showSubscribeDialog();

        void showCancelDialog();

        void showRetryDialog();

        void showProgress();

        void goBack();
    }

    interface Presenter {
        void attachView(View view);

        void detachView();

        void onSyncClicked();

        void onCancelClicked();

        void onOkClicked();
    }
}

/*
 * Chooses what the offer screen shows from an Intent extra and turns button clicks into view
 * actions. Only the backup offer and the unsubscribe confirmation are handled, and anything else
 * closes the screen. The view is held between bindView and unbindView, and each action is ignored
 * while no view is bound.
 */
package com.app.billing;

import android.content.Intent;
import android.net.Uri;

import com.app.tools.billing.SkuReader;

public class BillingOfferPresenterImpl implements BillingOfferContract.BillingOfferPresenter {
    private final SubscriptionProvider subscriptionProvider;
    private final SkuReader skuSource;

    public BillingOfferPresenterImpl(SubscriptionProvider subscriptionProvider, SkuReader skuSource) {
        this.subscriptionProvider = subscriptionProvider;
        this.skuSource = skuSource;
    }

    private BillingOfferContract.BillingOfferView view;

    @Override
    public void bindView(BillingOfferContract.BillingOfferView view, Intent intent) {
        this.view = view;

        // A missing extra, or any value other than the two known keys, closes the screen at once.
        String screen = intent.getStringExtra("extra_open_screen");
        if (screen != null) {
            switch (screen) {
                case "open_backup_offer":
                    showBackupFlow();
                    break;
                case "open_unsubscribe":
                    showUnsubscribeFlow();
                    break;
                default:
                    this.view.closeScreen();
            }
        } else {
            this.view.closeScreen();
        }
    }

    @Override
    public void unbindView() {
        view = null;
    }

    @Override
    public void openSubscriptions() {
        if (view != null) {
            String sku = skuSource.getSku();
            // An empty SKU opens the general subscriptions page; otherwise the SKU and the fixed
            // package name are added as query parameters, so an SKU of monthly gives a URL ending
            // in ?sku=monthly&package= followed by the package name.
            String url = sku.isEmpty()
                ? "https://play.google.com/store/account/subscriptions"
                : String.format("https://play.google.com/store/account/subscriptions?sku=%s&package=%s", sku, "com.example.app");
            Uri uri = Uri.parse(url);
            view.openUri(uri);
        }
    }

    @Override
    public void onBackupClicked() {
        if (view != null) {
            view.openBackupScreen();
        }
    }

    @Override
    public void onCloseClicked() {
        if (view != null) {
            view.closeScreen();
        }
    }

    private void showUnsubscribeFlow() {
        if (view != null) {
            // The confirmation is shown before the subscription list it refers to.
            view.showUnsubscribeConfirm();
            view.showSubscriptions(subscriptionProvider.getSubscriptions());
        }
    }

    private void showBackupFlow() {
        if (view != null) {
            view.showBackupOffer();
        }
    }
}

/*
 * Drives the subscription screen: it reads the subscription state from a billing source, tells a
 * bound view which screen, price, benefit list and image to show, and starts purchases. The view
 * is attached by bindView and cleared by unbindView, so every view call is guarded against null,
 * including callbacks that may arrive after unbinding. Purchase results reach the presenter as
 * listener events that only set a flag, and the success handling runs on the next bindView. The
 * image is chosen once, in the constructor.
 */
package com.app.billing;

import android.content.Intent;

import com.app.App;
import com.app.Logger;
import com.app.R;
import com.app.backup.preferences.BackupPermissionReader;
import com.app.resource.RandomResourceProvider;
import com.app.resource.ResourceIdProvider;
import com.app.tools.billing.SkuReader;
import com.app.tools.billing.SubscriptionDataSource;
import com.app.tools.billing.SubscriptionSource;

public class BillingPresenterImpl implements BillingContract.BillingPresenter, SubscriptionSource.SubscriptionListener {
    private final SkuReader skuStore;
    private final SubscriptionDataSource billingFlow;
    private final SubscriptionProvider subscriptionProvider;
    private final BackupPermissionReader backupStatus;

    private ResourceIdProvider imageSource;

    private BillingContract.BillingView view;

    /**
     * Set by onSubscriptionChanged when the source reports a subscription, and cleared by the next
     * bindView that acts on it, so the success path runs at most once per change.
     */
    private boolean purchaseCompleted = false;
    private int imageIndex;

    public BillingPresenterImpl(SkuReader skuStore, SubscriptionDataSource billingFlow, SubscriptionProvider subscriptionProvider, BackupPermissionReader backupStatus) {
        this.skuStore = skuStore;
        this.billingFlow = billingFlow;
        this.subscriptionProvider = subscriptionProvider;
        this.backupStatus = backupStatus;
        // Registering here lets the presenter receive subscription changes even while no view is
        // bound.
        billingFlow.addListener(this);
        imageSource = new RandomResourceProvider(App.instance.getResources(), R.array.subscription_images, R.drawable.billing_image_3);
        // Picked once per presenter, so every rebind shows the same image.
        imageIndex = imageSource.getRandomResourceId();
    }

    @Override
    public void bindView(BillingContract.BillingView view, Intent intent) {
        Logger.logInfo("BillingDebugLog", "bindView");
        this.view = view;

        // The extra is removed only after the flow starts, so a later bind with the same Intent
        // takes the normal status path; when the user is already subscribed the extra stays in
        // place and that path runs at once.
        if (intent.getBooleanExtra("tryOpenBillingFlow", false) && !billingFlow.isSubscribed()) {
            startPurchaseFlow();
            intent.removeExtra("tryOpenBillingFlow");
        } else if (purchaseCompleted) {
            Logger.logInfo("BillingDebugLog", "show purchase success");
            purchaseCompleted = false;
            if (!backupStatus.isPermitted()) {
                this.view.showBackupOffer();
            } else {
                this.billingFlow.retry();
                showCurrentStatus();
            }
        } else {
            // retry is asked of the billing source before showCurrentStatus reads isSubscribed and
            // isRenewing from it.
            this.billingFlow.retry();
            showCurrentStatus();
        }
    }

    @Override
    public void unbindView() {
        Logger.logInfo("BillingDebugLog", "unbindView");
        view = null;
    }

    /**
     * Picks the renew, active or inactive screen from the subscription state, then requests the
     * price and shows the benefit list and image; each of these steps needs a bound view to have
     * any effect.
     */
    private void showCurrentStatus() {
        Logger.logInfo("BillingDebugLog", "showCurrentSubscriptionStatus");
        if (billingFlow.isSubscribed()) {
            showPurchaseStatus(billingFlow.isRenewing());
        } else {
            if (view != null) {
                view.showInactiveScreen();
            }
        }
        loadPrice(skuStore.getSku());
        showPros();
        showImage();
    }

    private void showImage() {
        if (view != null) {
            view.showImage(imageIndex);
        }
    }

    private void showPros() {
        Logger.logInfo("BillingDebugLog", "showSubscriptionPros");
        if (view != null) {
            view.showSubscriptions(subscriptionProvider.getSubscriptions());
        }
    }

    @Override
    public void onSubscribeClicked() {
        Logger.logInfo("BillingDebugLog", "onSubscribeButtonClicked");
        if (view != null) {
            // A renewing subscription leads to the cancel prompt rather than a second purchase.
            if (billingFlow.isRenewing()) {
                view.showCancelSubscription();
            } else {
                startPurchaseFlow();
            }
        }
    }

    @Override
    public void onSubscriptionChanged() {
        Logger.logInfo("BillingDebugLog", "change status");
        // Only a change into the subscribed state is recorded; the view is not touched here.
        if (billingFlow.isSubscribed()) {
            purchaseCompleted = true;
        }
    }

    private void startPurchaseFlow() {
        if (view != null) {
            // The view runs the billing flow with the given source and SKU, and this callback
            // handles only the unavailable case.
            view.startBillingFlow(billingFlow, skuStore.getSku(), new SubscriptionDataSource.PurchaseCallback() {
                @Override
                public void onUnavailable() {
                    if (view != null) {
                        view.showBillingUnavailable();
                    }
                }
            });
        }
    }

    private void loadPrice(String sku) {
        // The price is queried only when the subscription is not renewing, so a renewing
        // subscriber sees neither the price nor the secondary button.
        if (!billingFlow.isRenewing()) {
            billingFlow.querySkuDetails(sku, new SubscriptionSource.SkuDetailsCallback() {
                @Override
                public void onSkuDetails(String priceWithCurrency) {
                    if (view != null) {
                        view.showSubscriptionPrice(priceWithCurrency);
                        // Subscription state is read again when the price arrives, so the
                        // secondary button reflects the state at that moment.
                        if (!billingFlow.isSubscribed()) {
                            view.showSecondaryButton();
                        }
                    }
                }
            });
        }
    }

    private void showPurchaseStatus(boolean isRenewing) {
        Logger.logInfo("BillingDebugLog", "showPurchase");
        if (view != null) {
            if (isRenewing) {
                view.showRenewScreen();
            } else {
                view.showActiveScreen();
            }
        }
    }
}

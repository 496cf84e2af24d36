package com.app.tools.billing;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.PendingPurchasesParams;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.app.model.PurchaseSubscribe;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The user's subscription as the store's billing client reports it. Only a subscription purchase
 * in the PURCHASED state counts; pending purchases and purchases of other products do not.
 */
public class SubscriptionDataSource implements SubscriptionSource, PurchasesUpdatedListener, BillingClientStateListener {

    /**
     * Told when the store's billing service cannot be used for a purchase.
     */
    public interface PurchaseCallback {
        void onUnavailable();
    }

    private final BillingClient billingClient;
    private final List<SubscriptionListener> listeners = new CopyOnWriteArrayList<>();
    @Nullable
    private volatile PurchaseSubscribe purchaseSubscribe;

    public SubscriptionDataSource(Context context) {
        billingClient = BillingClient.newBuilder(context.getApplicationContext())
                .setListener(this)
                .enablePendingPurchases(PendingPurchasesParams.newBuilder().enableOneTimeProducts().build())
                .build();
        billingClient.startConnection(this);
    }

    @Override
    public void addListener(SubscriptionListener listener) {
        listeners.add(listener);
    }

    @Override
    public boolean isSubscribed() {
        return purchaseSubscribe != null;
    }

    /**
     * True while the subscription renews itself; false once the user cancelled it, even though it
     * stays active until it expires.
     */
    @Override
    public boolean isRenewing() {
        PurchaseSubscribe purchase = purchaseSubscribe;
        return purchase != null && purchase.isAutoRenewing();
    }

    /**
     * The subscription purchase last read from the store, or null when there is none.
     */
    @Nullable
    public PurchaseSubscribe getPurchaseSubscribe() {
        return purchaseSubscribe;
    }

    /**
     * Reads the purchases from the store again, connecting first if the client is not connected.
     */
    public void retry() {
        if (billingClient.isReady()) {
            queryPurchases();
        } else {
            billingClient.startConnection(this);
        }
    }

    /**
     * Gives the price of the regular (last) pricing phase of the product's first offer. Nothing is
     * delivered when the store does not know the product or cannot be reached.
     */
    @Override
    public void querySkuDetails(String sku, SkuDetailsCallback callback) {
        QueryProductDetailsParams params = QueryProductDetailsParams.newBuilder()
                .setProductList(Collections.singletonList(
                        QueryProductDetailsParams.Product.newBuilder()
                                .setProductId(sku)
                                .setProductType(BillingClient.ProductType.SUBS)
                                .build()))
                .build();
        billingClient.queryProductDetailsAsync(params, (billingResult, productDetailsList) -> {
            if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                return;
            }
            for (ProductDetails productDetails : productDetailsList) {
                List<ProductDetails.SubscriptionOfferDetails> offers = productDetails.getSubscriptionOfferDetails();
                if (offers == null || offers.isEmpty()) {
                    continue;
                }
                List<ProductDetails.PricingPhase> phases = offers.get(0).getPricingPhases().getPricingPhaseList();
                if (!phases.isEmpty()) {
                    callback.onSkuDetails(phases.get(phases.size() - 1).getFormattedPrice());
                    return;
                }
            }
        });
    }

    @Override
    public void onBillingSetupFinished(@NonNull BillingResult billingResult) {
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            queryPurchases();
        }
    }

    @Override
    public void onBillingServiceDisconnected() {
        // The next retry connects again.
    }

    @Override
    public void onPurchasesUpdated(@NonNull BillingResult billingResult, @Nullable List<Purchase> purchases) {
        // A purchase flow changes only the purchases it returns; the full list is read again so
        // the state always matches the store.
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            queryPurchases();
        }
    }

    private void queryPurchases() {
        QueryPurchasesParams params = QueryPurchasesParams.newBuilder()
                .setProductType(BillingClient.ProductType.SUBS)
                .build();
        billingClient.queryPurchasesAsync(params, (billingResult, purchases) -> {
            if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                return;
            }
            PurchaseSubscribe subscribed = null;
            for (Purchase purchase : purchases) {
                if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                    subscribed = toPurchaseSubscribe(purchase);
                    break;
                }
            }
            PurchaseSubscribe previous = purchaseSubscribe;
            purchaseSubscribe = subscribed;
            if (previous == null ? subscribed != null : !previous.equals(subscribed)) {
                for (SubscriptionListener listener : listeners) {
                    listener.onSubscriptionChanged();
                }
            }
        });
    }

    /**
     * A purchase that no longer renews is recorded as CANCELED: it stays active until it expires.
     */
    private static PurchaseSubscribe toPurchaseSubscribe(Purchase purchase) {
        return new PurchaseSubscribe(
                purchase.isAutoRenewing() ? PurchaseSubscribe.PURCHASED : PurchaseSubscribe.CANCELED,
                purchase.isAcknowledged() ? PurchaseSubscribe.ACKNOWLEDGED : PurchaseSubscribe.NOT_ACKNOWLEDGED,
                purchase.getPurchaseTime(),
                purchase.getProducts().get(0),
                purchase.getPackageName(),
                purchase.getOrderId(),
                purchase.getPurchaseToken());
    }
}

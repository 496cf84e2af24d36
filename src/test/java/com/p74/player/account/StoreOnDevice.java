package com.p74.player.account;

import android.app.Activity;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.AlternativeBillingOnlyAvailabilityListener;
import com.android.billingclient.api.AlternativeBillingOnlyInformationDialogListener;
import com.android.billingclient.api.AlternativeBillingOnlyReportingDetailsListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingConfigResponseListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.ExternalOfferAvailabilityListener;
import com.android.billingclient.api.ExternalOfferInformationDialogListener;
import com.android.billingclient.api.ExternalOfferReportingDetailsListener;
import com.android.billingclient.api.GetBillingConfigParams;
import com.android.billingclient.api.InAppMessageParams;
import com.android.billingclient.api.InAppMessageResponseListener;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchaseHistoryResponseListener;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchaseHistoryParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The device's store, as a phone with the store app offers it to the billing library: the app's
 * subscriptions and the purchases of the person signed in to the store. A test sets what the store
 * holds, then {@link #open()}s the connection the app asked for. Robolectric has no store app, so
 * the library's client is replaced where the app builds it ({@link ClientBuilder}).
 */
public class StoreOnDevice extends BillingClient {

    /** The store the app built last. */
    static StoreOnDevice current;

    private final List<ProductDetails> products = new ArrayList<>();
    private final List<Purchase> purchases = new ArrayList<>();
    /** The products whose purchase flow the app launched, in order. */
    final List<String> launched = new ArrayList<>();
    /** The answer the store gives to the next purchase flow; OK with no purchase when unset. */
    private int nextPurchaseAnswer = BillingClient.BillingResponseCode.OK;
    private Purchase nextPurchase;

    private PurchasesUpdatedListener purchasesListener;
    private BillingClientStateListener stateListener;
    private boolean ready;
    /** Whether the app has asked for the person's subscriptions since the store opened. */
    volatile boolean subscriptionsAsked;

    /** A subscription the store sells: a free trial offer (when trialPeriod is set) and the base price. */
    void sells(String productId, String formattedPrice, long priceMicros, String period, String trialPeriod)
            throws Exception {
        String base = "{\"basePlanId\":\"base\",\"offerIdToken\":\"" + productId + "-base\",\"offerTags\":[],"
                + "\"pricingPhases\":[" + phase(formattedPrice, priceMicros, period, 1) + "]}";
        String trial = trialPeriod == null ? "" : "{\"basePlanId\":\"base\",\"offerId\":\"freetrial\","
                + "\"offerIdToken\":\"" + productId + "-trial\",\"offerTags\":[],\"pricingPhases\":["
                + phase("Free", 0, trialPeriod, 2) + "," + phase(formattedPrice, priceMicros, period, 1) + "]}";
        String json = "{\"productId\":\"" + productId + "\",\"type\":\"subs\",\"title\":\"" + productId
                + "\",\"name\":\"" + productId + "\",\"description\":\"\",\"packageName\":\"com.p74.player\","
                + "\"subscriptionOfferDetails\":[" + (trial.isEmpty() ? base : trial + "," + base) + "]}";
        Constructor<ProductDetails> make = ProductDetails.class.getDeclaredConstructor(String.class);
        make.setAccessible(true);
        products.add(make.newInstance(json));
    }

    private static String phase(String formattedPrice, long micros, String period, int recurrence) {
        return "{\"formattedPrice\":\"" + formattedPrice + "\",\"priceAmountMicros\":" + micros
                + ",\"priceCurrencyCode\":\"EUR\",\"billingPeriod\":\"" + period
                + "\",\"billingCycleCount\":0,\"recurrenceMode\":" + recurrence + "}";
    }

    /** A subscription the person bought in the store, renewing or not. */
    static Purchase purchase(String productId, boolean autoRenewing) throws Exception {
        return new Purchase("{\"orderId\":\"GPA.0001\",\"packageName\":\"com.p74.player\",\"productId\":\""
                + productId + "\",\"purchaseTime\":1,\"purchaseState\":0,\"purchaseToken\":\"token-" + productId
                + "\",\"autoRenewing\":" + autoRenewing + ",\"acknowledged\":true}", "");
    }

    boolean holdsNone() {
        return purchases.isEmpty();
    }

    void holds(Purchase purchase) {
        purchases.add(purchase);
    }

    /** The next purchase flow ends with this answer (and this purchase, when the answer is OK). */
    void answersNextPurchase(int responseCode, Purchase purchase) {
        nextPurchaseAnswer = responseCode;
        nextPurchase = purchase;
    }

    /** The store's service connects: the app's pending connection is set up. */
    void open() {
        ready = true;
        if (stateListener != null) {
            stateListener.onBillingSetupFinished(result(BillingResponseCode.OK));
        }
    }

    private static BillingResult result(int code) {
        return BillingResult.newBuilder().setResponseCode(code).build();
    }

    @Override
    public void startConnection(BillingClientStateListener listener) {
        stateListener = listener;
        if (ready) {
            listener.onBillingSetupFinished(result(BillingResponseCode.OK));
        }
    }

    @Override
    public boolean isReady() {
        return ready;
    }

    @Override
    public int getConnectionState() {
        return ready ? ConnectionState.CONNECTED : ConnectionState.CONNECTING;
    }

    @Override
    public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener listener) {
        if (!ready) {
            listener.onProductDetailsResponse(result(BillingResponseCode.SERVICE_DISCONNECTED), Collections.emptyList());
            return;
        }
        // The app asks for its own subscriptions only: the store answers with all it sells.
        List<ProductDetails> found = new ArrayList<>(products);
        listener.onProductDetailsResponse(result(BillingResponseCode.OK), found);
    }

    @Override
    public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener listener) {
        if (!ready) {
            listener.onQueryPurchasesResponse(result(BillingResponseCode.SERVICE_DISCONNECTED), Collections.emptyList());
            return;
        }
        List<Purchase> found = new ArrayList<>();
        // zza() is the asked product type (7.1.1).
        if (params.zza().equals(ProductType.SUBS)) {
            found.addAll(purchases);
            subscriptionsAsked = true;
        }
        listener.onQueryPurchasesResponse(result(BillingResponseCode.OK), found);
    }

    @Override
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        // The library keeps the flow's products under obfuscated names (7.1.1): zzh() lists them.
        launched.add(((BillingFlowParams.ProductDetailsParams) params.zzh().get(0)).zza().getProductId());
        List<Purchase> bought = new ArrayList<>();
        if (nextPurchaseAnswer == BillingResponseCode.OK && nextPurchase != null) {
            purchases.add(nextPurchase);
            bought.add(nextPurchase);
        }
        purchasesListener.onPurchasesUpdated(result(nextPurchaseAnswer), bought);
        return result(BillingResponseCode.OK);
    }

    @Override
    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener listener) {
        listener.onAcknowledgePurchaseResponse(result(BillingResponseCode.OK));
    }

    @Override
    public void consumeAsync(ConsumeParams params, ConsumeResponseListener listener) {
        listener.onConsumeResponse(result(BillingResponseCode.OK), params.getPurchaseToken());
    }

    @Override
    public void endConnection() {
        ready = false;
    }

    @Override
    public BillingResult isFeatureSupported(String feature) {
        return result(BillingResponseCode.OK);
    }

    @Override
    public BillingResult showAlternativeBillingOnlyInformationDialog(Activity activity,
            AlternativeBillingOnlyInformationDialogListener listener) {
        return result(BillingResponseCode.FEATURE_NOT_SUPPORTED);
    }

    @Override
    public BillingResult showExternalOfferInformationDialog(Activity activity, ExternalOfferInformationDialogListener listener) {
        return result(BillingResponseCode.FEATURE_NOT_SUPPORTED);
    }

    @Override
    public BillingResult showInAppMessages(Activity activity, InAppMessageParams params, InAppMessageResponseListener listener) {
        return result(BillingResponseCode.FEATURE_NOT_SUPPORTED);
    }

    @Override
    public void createAlternativeBillingOnlyReportingDetailsAsync(AlternativeBillingOnlyReportingDetailsListener listener) {
    }

    @Override
    public void createExternalOfferReportingDetailsAsync(ExternalOfferReportingDetailsListener listener) {
    }

    @Override
    public void getBillingConfigAsync(GetBillingConfigParams params, BillingConfigResponseListener listener) {
    }

    @Override
    public void isAlternativeBillingOnlyAvailableAsync(AlternativeBillingOnlyAvailabilityListener listener) {
    }

    @Override
    public void isExternalOfferAvailableAsync(ExternalOfferAvailabilityListener listener) {
    }

    @Override
    public void queryPurchaseHistoryAsync(QueryPurchaseHistoryParams params, PurchaseHistoryResponseListener listener) {
    }

    @Override
    public void queryPurchaseHistoryAsync(String type, PurchaseHistoryResponseListener listener) {
    }

    @Override
    public void queryPurchasesAsync(String type, PurchasesResponseListener listener) {
    }

    @Override
    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener listener) {
    }

    /** Where the app builds its billing client, it gets the device's store. */
    @Implements(BillingClient.Builder.class)
    public static class ClientBuilder {

        @RealObject
        private BillingClient.Builder builder;
        private PurchasesUpdatedListener listener;

        @Implementation
        protected BillingClient.Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return builder;
        }

        @Implementation
        protected BillingClient build() {
            current = new StoreOnDevice();
            current.purchasesListener = listener;
            return current;
        }
    }
}

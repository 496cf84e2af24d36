/*
 * Backs the support flow with a saved email, a text report about the device and app, and a network
 * send. send stores the email at once, then defers building the report and the blocking API call
 * until subscription, runs them on the io scheduler and delivers the outcome on the main thread. A
 * response that is not successful, or an exception, becomes an error, which the presenter turns
 * into a mail fallback, and a success logs an analytics event.
 */
package com.app.technicalsupport.service;

import android.os.Build;

import com.app.App;
import com.app.AppUtils;
import com.app.analytics.AnalyticsLogger;
import com.app.api.http.ApiService;
import com.app.api.token.TokenProvider;
import com.app.model.PurchaseSubscribe;
import com.app.technicalsupport.storage.EmailStore;
import com.app.tools.billing.SubscriptionDataSource;

import io.reactivex.CompletableEmitter;
import io.reactivex.CompletableOnSubscribe;
import io.reactivex.CompletableSource;

import java.io.IOException;
import java.util.Locale;
import java.util.concurrent.Callable;

public class SupportServiceImpl implements SupportService {

    private final EmailStore emailStore;
    private final ApiService api;
    private final TokenProvider tokenProvider;
    private final SubscriptionDataSource purchaseStore;
    private final AnalyticsLogger analytics;

    public SupportServiceImpl(EmailStore emailStore, ApiService api, TokenProvider tokenProvider, SubscriptionDataSource purchaseStore, AnalyticsLogger analytics) {
        this.api = api;
        this.tokenProvider = tokenProvider;
        this.emailStore = emailStore;
        this.purchaseStore = purchaseStore;
        this.analytics = analytics;
    }

    @Override
    public String email() {
        return emailStore.getEmail();
    }

    @Override
    public String deviceInfo() {
        String infoTemplate = " OS API Level: %s\n" +
                               " Model (and Manufacturer): %s(%s)\n" +
                               " App version: %s\n" +
                               " Internet type: %s\n" +
                               " Operator name: %s\n" +
                               " Installed from: %s";
        // Values fill the template in order; e.g. SDK level 30 with model M1 from manufacturer
        // Maker gives " OS API Level: 30" and " Model (and Manufacturer): M1(Maker)".
        String infoText = String.format(
                                        Locale.getDefault(),
                                        infoTemplate,
                                        Build.VERSION.SDK_INT,
                                        Build.MODEL, Build.MANUFACTURER,
                                        "6.0.4",
                                        AppUtils.getNetworkTypeName(),
                                        AppUtils.getCarrierName(),
                                        App.getAppName());
        // Purchase details and the analytics log id are appended only when present; reading the
        // log id also flushes the analytics logger, so every call flushes, both on send and on the
        // mail fallback.
        PurchaseSubscribe purchaseSubscribe = purchaseStore.getPurchaseSubscribe();
        if (purchaseSubscribe != null) {
            infoText = infoText.concat("\n purchaseInfo: " + purchaseSubscribe.toString());
        }
        if (App.instance.getAnalyticsLogger() != null) {
            infoText = infoText.concat("\n Log identify: " + App.instance.getAnalyticsLogger().getLogId());
            App.instance.getAnalyticsLogger().flush();
        }

        return infoText;
    }

    @Override
    public io.reactivex.Completable send(final String email, final String message) {
        // The email is saved at call time, before any subscription, so even a failed send keeps it
        // for the next prefill.
        emailStore.saveEmail(email);
        // defer builds the report and the request only on subscription, so both run on the io
        // thread chosen below rather than on the caller's thread.
        return io.reactivex.Completable.defer(new Callable<CompletableSource>() {
            @Override
            public CompletableSource call() throws Exception {
                return sendMessage(deviceInfo(), email, message);
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
    }

    private io.reactivex.Completable sendMessage(final String deviceInfo, final String email, final String message) throws IOException {
        return io.reactivex.Completable.create(new CompletableOnSubscribe() {
            @Override
            public void subscribe(CompletableEmitter e) throws Exception {
                try {
                    // execute blocks the io thread until the response arrives, and the token is
                    // fetched for each attempt; a status that is not successful emits a Throwable
                    // with no message.
                    if (api.sendFeedback(email, deviceInfo, message, tokenProvider.getToken()).execute().isSuccessful()) {
                        analytics.logEvent("send_support");
                        e.onComplete();
                    } else {
                        e.onError(new Throwable());
                    }
                } catch (Exception ex) {
                    // An exception is passed on only while e.isDisposed() is false; otherwise it is
                    // dropped.
                    if (!e.isDisposed()) {
                        e.onError(ex);
                    }
                }
            }
        });
    }
}

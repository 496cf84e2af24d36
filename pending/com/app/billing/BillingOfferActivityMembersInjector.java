/*
 * Injects a BillingOfferDialogActivity with its offer presenter and analytics logger by calling
 * the matching setters, drawing each value from a Provider fixed at construction.
 */
package com.app.billing;

import com.app.analytics.AnalyticsLogger;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BillingOfferActivityMembersInjector
    implements MembersInjector<BillingOfferDialogActivity> {
  private final Provider<BillingOfferContract.BillingOfferPresenter> presenterProvider;
  private final Provider<AnalyticsLogger> analyticsProvider;

  public BillingOfferActivityMembersInjector(
      Provider<BillingOfferContract.BillingOfferPresenter> presenterProvider,
      Provider<AnalyticsLogger> analyticsProvider) {
    // These assert statements run only when the JVM has assertions enabled; otherwise a null
    // provider is stored as is and only fails when get() is called on it.
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
    assert analyticsProvider != null;
    this.analyticsProvider = analyticsProvider;
  }

  public static MembersInjector<BillingOfferDialogActivity> create(
      Provider<BillingOfferContract.BillingOfferPresenter> presenterProvider,
      Provider<AnalyticsLogger> analyticsProvider) {
    return new BillingOfferActivityMembersInjector(presenterProvider, analyticsProvider);
  }

  @Override
  public void injectMembers(BillingOfferDialogActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The presenter is set before the logger, and each provider is queried again on every
    // injection.
    instance.setPresenter(presenterProvider.get());
    instance.setAnalytics(analyticsProvider.get());
  }
}

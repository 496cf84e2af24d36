/*
 * Sets the analytics logger on a BillingUnavailableDialog from a Provider, the only member it
 * injects; create wraps the constructor and returns the MembersInjector type.
 */
package com.app.billing;

import com.app.analytics.AnalyticsLogger;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BillingUnavailableDialogMembersInjector implements MembersInjector<BillingUnavailableDialog> {
  private final Provider<AnalyticsLogger> analyticsProvider;

  public BillingUnavailableDialogMembersInjector(Provider<AnalyticsLogger> analyticsProvider) {
    assert analyticsProvider != null;
    this.analyticsProvider = analyticsProvider;
  }

  public static MembersInjector<BillingUnavailableDialog> create(
      Provider<AnalyticsLogger> analyticsProvider) {
    return new BillingUnavailableDialogMembersInjector(analyticsProvider);
  }

  @Override
  public void injectMembers(BillingUnavailableDialog instance) {
    // A null dialog is rejected with a descriptive message before the provider is queried.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.setAnalytics(analyticsProvider.get());
  }
}

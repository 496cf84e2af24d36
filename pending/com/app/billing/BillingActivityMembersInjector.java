/*
 * Supplies a BillingActivity with its presenter and analytics logger through setter calls, taking
 * each value from a Provider held since construction. The static create method builds the same
 * injector but returns it typed as the MembersInjector interface.
 */
package com.app.billing;

import com.app.analytics.AnalyticsLogger;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BillingActivityMembersInjector implements MembersInjector<BillingActivity> {
  private final Provider<BillingContract.BillingPresenter> presenterProvider;
  private final Provider<AnalyticsLogger> analyticsProvider;

  public BillingActivityMembersInjector(
      Provider<BillingContract.BillingPresenter> presenterProvider,
      Provider<AnalyticsLogger> analyticsProvider) {
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
    assert analyticsProvider != null;
    this.analyticsProvider = analyticsProvider;
  }

  public static MembersInjector<BillingActivity> create(
      Provider<BillingContract.BillingPresenter> presenterProvider,
      Provider<AnalyticsLogger> analyticsProvider) {
    return new BillingActivityMembersInjector(presenterProvider, analyticsProvider);
  }

  @Override
  public void injectMembers(BillingActivity instance) {
    // A null target is rejected with a descriptive message before any provider is queried.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each injection calls get() again, so whether activities share instances depends on the
    // providers.
    instance.setPresenter(presenterProvider.get());
    instance.setAnalytics(analyticsProvider.get());
  }
}

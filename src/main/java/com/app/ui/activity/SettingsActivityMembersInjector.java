/*
 * Dagger members injector for SettingsActivity: the constructor or create stores three providers,
 * and injectMembers takes one value from each and hands it to the matching inject method on the
 * activity.
 */
package com.app.ui.activity;

import com.app.analytics.AnalyticsLogger;
import com.app.constraints.filters.BooleanListener;
import com.app.tools.billing.SubscriptionState;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SettingsActivityMembersInjector implements MembersInjector<SettingsActivity> {
  /**
   * Supplies the SubscriptionState passed to injectSettings.
   */
  private final Provider<SubscriptionState> settingsStorageProvider;
  /**
   * Supplies the BooleanListener passed to injectOnlineAccess.
   */
  private final Provider<BooleanListener> appSettingsProvider;
  private final Provider<AnalyticsLogger> analyticsProvider;

  /**
   * The asserts run only when Java assertions are enabled; otherwise a null provider shows up at
   * the first injectMembers call.
   */
  public SettingsActivityMembersInjector(Provider<SubscriptionState> settingsStorageProvider, Provider<BooleanListener> appSettingsProvider, Provider<AnalyticsLogger> analyticsProvider) {
    assert settingsStorageProvider != null;
    this.settingsStorageProvider = settingsStorageProvider;
    assert appSettingsProvider != null;
    this.appSettingsProvider = appSettingsProvider;
    assert analyticsProvider != null;
    this.analyticsProvider = analyticsProvider;
  }

  /**
   * Static factory equal to calling the constructor.
   */
  public static MembersInjector<SettingsActivity> create(Provider<SubscriptionState> settingsStorageProvider, Provider<BooleanListener> appSettingsProvider, Provider<AnalyticsLogger> analyticsProvider) {
    return new SettingsActivityMembersInjector(settingsStorageProvider, appSettingsProvider, analyticsProvider);
  }

  @Override
  public void injectMembers(SettingsActivity instance) {
    // The null check runs before any provider is asked for a value.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each call does a new get(), so what the activity receives depends on each provider's own
    // scoping; the order is settings, online access, then analytics.
    instance.injectSettings(settingsStorageProvider.get());
    instance.injectOnlineAccess(appSettingsProvider.get());
    instance.injectAnalytics(analyticsProvider.get());
  }
}

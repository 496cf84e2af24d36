package app.di.factory;

import account.SubscriptionRepository;
import app.billing.BillingManager;
import tw.e_2;
import tw.h_2;

public final class ConverterFactory3 implements e_2<SubscriptionRepository> {
  /**
   * The subscription repository comes from the ServiceLocator singleton and is built around the
   * billing manager.
   */
  public static SubscriptionRepository provideConverter(BillingManager manager) {
    return h_2.f(ServiceLocator.INSTANCE.createSubscriptionRepository(manager));
  }
}

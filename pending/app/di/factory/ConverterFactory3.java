/*
 * Builds a SubscriptionRepository from a BillingManager through the shared ServiceLocator
 * INSTANCE, and throws NullPointerException if that call returns null.
 */
package app.di.factory;

import account.SubscriptionRepository;
import app.billing.BillingManager;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ConverterFactory3 implements Factory<SubscriptionRepository> {
  public static SubscriptionRepository provideConverter(BillingManager manager) {
    return Preconditions.checkNotNullFromProvides(ServiceLocator.INSTANCE.createSubscriptionRepository(manager));
  }
}

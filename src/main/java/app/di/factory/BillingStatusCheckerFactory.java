/*
 * Builds the BillingStatusChecker from a BillingManager through NetworkModule. The factory stores
 * the module and a manager provider. get() resolves the manager and hands it to provide(), which
 * calls the module and rejects a null checker.
 */
package app.di.factory;

import app.billing.BillingManager;
import app.domain.interactors.BillingStatusChecker;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Factory para {@link NetworkModule#provideBillingStatusChecker} que cria o
 * {@link app.domain.interactors.BillingStatusChecker}.
 *
 * @see NetworkModule#provideBillingStatusChecker(BillingManager)
 */
public final class BillingStatusCheckerFactory implements Factory<BillingStatusChecker> {
  private final NetworkModule module;

  /**
   * Read only in get(), so no manager is requested while the factory itself is being built.
   */
  private final Provider<BillingManager> billingManagerProvider;

  public BillingStatusCheckerFactory(NetworkModule module, Provider<BillingManager> billingManagerProvider) {
    this.module = module;
    this.billingManagerProvider = billingManagerProvider;
  }

  @Override
  public BillingStatusChecker get() {
    return provide(module, billingManagerProvider.get());
  }

  public static BillingStatusCheckerFactory create(NetworkModule module,
      Provider<BillingManager> billingManagerProvider) {
    return new BillingStatusCheckerFactory(module, billingManagerProvider);
  }

  public static BillingStatusChecker provide(NetworkModule module, BillingManager billingManager) {
    // Throws NullPointerException here if provideBillingStatusChecker returns null.
    return Preconditions.checkNotNull(module.provideBillingStatusChecker(billingManager));
  }
}

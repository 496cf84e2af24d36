/*
 * Supplies a ConstraintSource of ConstraintRules built by NetworkModule's
 * provideConstraintRulesByEntry from a BillingManager alone. get reads the billing provider and
 * passes that value, with the stored module, to the static provide, which throws on a null source.
 * No result is cached, so each get calls the module again.
 */
package app.di.factory;

import app.billing.BillingManager;
import constraints.ConstraintSource;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import net.solnoto.core.model.ConstraintRules;

/**
 * Factory para {@link NetworkModule#provideConstraintRulesByEntry} que fornece
 * o {@code ConstraintSource<ConstraintRules>}.
 *
 * @see NetworkModule#provideConstraintRulesByEntry(BillingManager)
 */
public final class ConstraintRulesByEntryFactory implements Factory<ConstraintSource<ConstraintRules>> {
  private final NetworkModule module;

  private final Provider<BillingManager> billingManagerProvider;

  public ConstraintRulesByEntryFactory(NetworkModule module,
      Provider<BillingManager> billingManagerProvider) {
    this.module = module;
    this.billingManagerProvider = billingManagerProvider;
  }

  @Override
  public ConstraintSource<ConstraintRules> get() {
    // The billing manager is resolved on every call, just before the module method runs.
    return provide(module, billingManagerProvider.get());
  }

  public static ConstraintRulesByEntryFactory create(NetworkModule module,
      Provider<BillingManager> billingManagerProvider) {
    return new ConstraintRulesByEntryFactory(module, billingManagerProvider);
  }

  /**
   * Same result type as ConstraintRulesFactory but a different module method. A null source
   * throws.
   */
  public static ConstraintSource<ConstraintRules> provide(NetworkModule module,
      BillingManager billingManager) {
    return Preconditions.checkNotNull(module.provideConstraintRulesByEntry(billingManager));
  }
}

/*
 * Obtains RejectRules from AppModule for a given BillingManager through a single static provide(),
 * which throws NullPointerException when the module returns null.
 */
package app.di.factory;

import app.billing.BillingManager;
import constraints.reject.RejectRules;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Factory para {@link AppModule#provideRejectRules} que cria
 * {@link constraints.reject.RejectRules}.
 *
 * @see AppModule#provideRejectRules(BillingManager)
 */
public final class RejectRulesFactory implements Factory<RejectRules> {
  public static RejectRules provide(AppModule module, BillingManager billingManager) {
    return Preconditions.checkNotNull(module.provideRejectRules(billingManager));
  }
}

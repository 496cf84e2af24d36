/*
 * Builds the ConstraintSource of ConstraintRules from a ForegroundTracker and a BillingManager
 * through NetworkModule. create() wraps the module and the two providers. Every get() pulls a
 * value from each provider, tracker first, and passes them to provide(), which calls the module
 * and rejects a null result.
 */
package app.di.factory;

import app.billing.BillingManager;
import app.foreground.ForegroundTracker;
import constraints.ConstraintSource;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import net.solnoto.core.model.ConstraintRules;

/**
 * Factory para {@link NetworkModule#provideConstraintRules} que fornece
 * o {@code ConstraintSource<ConstraintRules>}.
 *
 * @see NetworkModule#provideConstraintRules(ForegroundTracker, BillingManager)
 */
public final class ConstraintRulesFactory implements Factory<ConstraintSource<ConstraintRules>> {
  private final NetworkModule module;

  /**
   * Resolved only inside get() and never in the constructor, so building the factory does not
   * require a tracker to be available yet.
   */
  private final Provider<ForegroundTracker> foregroundTrackerProvider;

  private final Provider<BillingManager> billingManagerProvider;

  public ConstraintRulesFactory(NetworkModule module, Provider<ForegroundTracker> foregroundTrackerProvider,
      Provider<BillingManager> billingManagerProvider) {
    this.module = module;
    this.foregroundTrackerProvider = foregroundTrackerProvider;
    this.billingManagerProvider = billingManagerProvider;
  }

  @Override
  public ConstraintSource<ConstraintRules> get() {
    return provide(module, foregroundTrackerProvider.get(), billingManagerProvider.get());
  }

  public static ConstraintRulesFactory create(NetworkModule module,
      Provider<ForegroundTracker> foregroundTrackerProvider, Provider<BillingManager> billingManagerProvider) {
    return new ConstraintRulesFactory(module, foregroundTrackerProvider, billingManagerProvider);
  }

  public static ConstraintSource<ConstraintRules> provide(NetworkModule module,
      ForegroundTracker foregroundTracker, BillingManager billingManager) {
    // If provideConstraintRules returns null, checkNotNull throws NullPointerException, so callers
    // of get() never receive null.
    return Preconditions.checkNotNull(module.provideConstraintRules(foregroundTracker, billingManager));
  }
}

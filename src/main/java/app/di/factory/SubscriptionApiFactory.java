package app.di.factory;

import app.billing.SubscriptionApi;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Factory para {@link AppModule2#provideSubscriptionApi()} que fornece
 * o {@link app.billing.SubscriptionApi}.
 *
 * @see AppModule2#provideSubscriptionApi()
 */
public final class SubscriptionApiFactory implements Factory<SubscriptionApi> {
  private final AppModule2 module;

  public SubscriptionApiFactory(AppModule2 module) {
    this.module = module;
  }

  /**
   * Asks the module again on every get. This factory holds no instance of its own.
   */
  @Override
  public SubscriptionApi get() {
    return provide(module);
  }

  public static SubscriptionApiFactory create(AppModule2 module) {
    return new SubscriptionApiFactory(module);
  }

  /**
   * A null from the module fails here, rather than later in code that uses SubscriptionApi.
   */
  public static SubscriptionApi provide(AppModule2 module) {
    return Preconditions.checkNotNull(module.provideSubscriptionApi());
  }
}

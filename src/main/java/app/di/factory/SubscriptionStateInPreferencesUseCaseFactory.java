package app.di.factory;

import android.content.Context;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import app.subscription.SubscriptionStateInPreferencesUseCase;

public final class SubscriptionStateInPreferencesUseCaseFactory implements Factory<SubscriptionStateInPreferencesUseCase> {
  private final AppModule appModule;

  private final Provider<Context> contextProvider;

  public SubscriptionStateInPreferencesUseCaseFactory(AppModule appModule, Provider<Context> contextProvider) {
    this.appModule = appModule;
    this.contextProvider = contextProvider;
  }

  public static SubscriptionStateInPreferencesUseCaseFactory create(AppModule appModule,
      Provider<Context> contextProvider) {
    return new SubscriptionStateInPreferencesUseCaseFactory(appModule, contextProvider);
  }

  /**
   * Returns the subscription-state use case built from a context.
   */
  public static SubscriptionStateInPreferencesUseCase createSubscriptionStateUseCase(AppModule instance,
      Context context) {
    return Preconditions.checkNotNullFromProvides(instance.createSubscriptionStateUseCase(context));
  }

  @Override
  public SubscriptionStateInPreferencesUseCase get() {
    // The context is resolved from its provider every time get() runs.
    return createSubscriptionStateUseCase(appModule, contextProvider.get());
  }
}

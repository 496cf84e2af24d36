package app.di.factory;

import android.content.Context;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import app.subscription.SubscriptionStateInPreferencesUseCase;

public final class ResourceLoaderFactory implements Factory<SubscriptionStateInPreferencesUseCase> {
  private final AppModule appModule;

  private final Provider<Context> contextProvider;

  public ResourceLoaderFactory(AppModule appModule, Provider<Context> contextProvider) {
    this.appModule = appModule;
    this.contextProvider = contextProvider;
  }

  public static ResourceLoaderFactory create(AppModule appModule,
      Provider<Context> contextProvider) {
    return new ResourceLoaderFactory(appModule, contextProvider);
  }

  /**
   * Despite the method name, this returns the subscription-state use case built from a context.
   */
  public static SubscriptionStateInPreferencesUseCase provideResourceLoader(AppModule instance,
      Context context) {
    return Preconditions.checkNotNullFromProvides(instance.createSubscriptionStateUseCase(context));
  }

  @Override
  public SubscriptionStateInPreferencesUseCase get() {
    // The context is resolved from its provider every time get() runs.
    return provideResourceLoader(appModule, contextProvider.get());
  }
}

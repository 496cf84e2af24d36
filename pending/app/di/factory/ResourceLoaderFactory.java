package app.di.factory;

import android.content.Context;
import tw.e_2;
import tw.h_2;
import tw.i_2;
import usecase.SubscriptionStateInPreferencesUseCase;

public final class ResourceLoaderFactory implements e_2<SubscriptionStateInPreferencesUseCase> {
  private final AppModule appModule;

  private final i_2<Context> contextProvider;

  public ResourceLoaderFactory(AppModule appModule, i_2<Context> contextProvider) {
    this.appModule = appModule;
    this.contextProvider = contextProvider;
  }

  public static ResourceLoaderFactory create(AppModule appModule,
      i_2<Context> contextProvider) {
    return new ResourceLoaderFactory(appModule, contextProvider);
  }

  /**
   * Despite the method name, this returns the subscription-state use case built from a context.
   */
  public static SubscriptionStateInPreferencesUseCase provideResourceLoader(AppModule instance,
      Context context) {
    return h_2.f(instance.createSubscriptionStateUseCase(context));
  }

  @Override
  public SubscriptionStateInPreferencesUseCase get() {
    // The context is resolved from its provider every time get() runs.
    return provideResourceLoader(appModule, contextProvider.get());
  }
}

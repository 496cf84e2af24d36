/*
 * Supplies Android SharedPreferences by passing a Context to AppModule.createSharedPreferences.
 * get() resolves the Context from its provider and delegates to the static
 * provideSharedPreferences, and PreferencesManagerFactory takes this same type as its input.
 */
package app.di.factory;

import android.content.Context;
import android.content.SharedPreferences;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class SharedPreferencesFactory implements Factory<SharedPreferences> {
  private final AppModule appModule;

  private final Provider<Context> contextProvider;

  public SharedPreferencesFactory(AppModule appModule, Provider<Context> contextProvider) {
    this.appModule = appModule;
    this.contextProvider = contextProvider;
  }

  public static SharedPreferencesFactory create(AppModule appModule,
      Provider<Context> contextProvider) {
    return new SharedPreferencesFactory(appModule, contextProvider);
  }

  public static SharedPreferences provideSharedPreferences(AppModule instance, Context context) {
    // A null from createSharedPreferences fails here with NullPointerException instead of reaching
    // consumers.
    return Preconditions.checkNotNullFromProvides(instance.createSharedPreferences(context));
  }

  @Override
  public SharedPreferences get() {
    return provideSharedPreferences(appModule, contextProvider.get());
  }
}

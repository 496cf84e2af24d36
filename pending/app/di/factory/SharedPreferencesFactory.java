package app.di.factory;

import android.content.Context;
import android.content.SharedPreferences;
import tw.e_2;
import tw.h_2;
import tw.i_2;

public final class SharedPreferencesFactory implements e_2<SharedPreferences> {
  private final AppModule appModule;

  private final i_2<Context> contextProvider;

  public SharedPreferencesFactory(AppModule appModule, i_2<Context> contextProvider) {
    this.appModule = appModule;
    this.contextProvider = contextProvider;
  }

  public static SharedPreferencesFactory create(AppModule appModule,
      i_2<Context> contextProvider) {
    return new SharedPreferencesFactory(appModule, contextProvider);
  }

  /**
   * Static form that needs no factory instance; the module builds the preferences from the
   * context.
   */
  public static SharedPreferences provideSharedPreferences(AppModule instance, Context context) {
    return h_2.f(instance.createSharedPreferences(context));
  }

  @Override
  public SharedPreferences get() {
    // The context is requested from its provider on each call, not held here.
    return provideSharedPreferences(appModule, contextProvider.get());
  }
}

/*
 * Exposes the PhoneDataSource from AppModule. With no dependencies to resolve, get() goes straight
 * to provide(), which calls the module and throws NullPointerException if it returns null.
 */
package app.di.factory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import phone.PhoneDataSource;

/**
 * Factory para {@link AppModule#providePhoneDataSource} que retorna o
 * {@link phone.PhoneDataSource} da aplicacao.
 *
 * @see AppModule#providePhoneDataSource()
 */
public final class PhoneDataSourceFactory implements Factory<PhoneDataSource> {
  private final AppModule module;

  public PhoneDataSourceFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public PhoneDataSource get() {
    return provide(module);
  }

  public static PhoneDataSourceFactory create(AppModule module) {
    return new PhoneDataSourceFactory(module);
  }

  public static PhoneDataSource provide(AppModule module) {
    // The module method runs on every call, so whether callers share one source depends on
    // AppModule, not on this class.
    return Preconditions.checkNotNull(module.providePhoneDataSource());
  }
}

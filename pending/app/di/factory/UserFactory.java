/*
 * Exposes the module's user session method as a Provider. get() forwards the stored module to
 * provide(), which returns the module's session or throws NullPointerException if it is null.
 */
package app.di.factory;

import user.UserSession;

/**
 * Takes no providers. Each get() calls CacheModule.provideUserSession again and keeps nothing.
 */
public final class UserFactory implements dagger.internal.Factory<UserSession> {
  private final CacheModule module;

  public UserFactory(CacheModule module) {
    this.module = module;
  }

  @Override
  public UserSession get() {
    return provide(module);
  }

  public static UserFactory create(CacheModule module) {
    return new UserFactory(module);
  }

  public static UserSession provide(CacheModule instance) {
    return dagger.internal.Preconditions.checkNotNullFromProvides(instance.provideUserSession());
  }
}

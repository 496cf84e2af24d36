/*
 * Supplies a UserDomain by resolving PremiumDurationSettings and passing them to AppModule2's
 * createUserDomain. Each get() resolves the settings again.
 */
package app.di.factory;

import account.UserDomain;
import app.premium.PremiumDurationSettings;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class UserDomainFactory implements Factory<UserDomain> {
  private final AppModule2 module;
  private final javax.inject.Provider<PremiumDurationSettings> settingsProvider;

  public UserDomainFactory(AppModule2 module, javax.inject.Provider<PremiumDurationSettings> settingsProvider) {
    this.module = module;
    this.settingsProvider = settingsProvider;
  }

  @Override
  public UserDomain get() {
    return provideUserDomain(module, settingsProvider.get());
  }

  /**
   * Builds the UserDomain through the given module; the result goes through h_2.f before return.
   */
  public static UserDomain provideUserDomain(AppModule2 instance, PremiumDurationSettings settings) {
    // The module's result is returned as is once checkNotNullFromProvides confirms it is not null;
    // a null throws NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.createUserDomain(settings));
  }
}

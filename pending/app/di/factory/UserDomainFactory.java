package app.di.factory;

import account.UserDomain;
import app.premium.PremiumDurationSettings;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class UserDomainFactory implements Factory<UserDomain> {
  /**
   * Builds the UserDomain through the given module; the result goes through h_2.f before return.
   */
  public static UserDomain provideUserDomain(AppModule2 instance, PremiumDurationSettings settings) {
    return Preconditions.checkNotNullFromProvides(instance.createUserDomain(settings));
  }
}

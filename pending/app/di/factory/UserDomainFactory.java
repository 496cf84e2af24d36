package app.di.factory;

import account.UserDomain;
import app.premium.PremiumDurationSettings;
import tw.e_2;
import tw.h_2;

public final class UserDomainFactory implements e_2<UserDomain> {
  /**
   * Builds the UserDomain through the given module; the result goes through h_2.f before return.
   */
  public static UserDomain provideUserDomain(AppModule2 instance, PremiumDurationSettings settings) {
    return h_2.f(instance.createUserDomain(settings));
  }
}

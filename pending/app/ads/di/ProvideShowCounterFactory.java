package app.ads.di;

import app.ads.nativead.ShowCounter;
import tw.Factory;
import tw.Preconditions;

public final class ProvideShowCounterFactory implements Factory<ShowCounter> {
  /**
   * Takes no inputs besides the module itself.
   */
  public static ShowCounter provide(AdsRepositoryModule instance) {
    return Preconditions.f(instance.provideShowCounter());
  }
}

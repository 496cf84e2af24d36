package app.ads.di;

import app.ads.nativead.ShowCounter;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ProvideShowCounterFactory implements Factory<ShowCounter> {
  /**
   * Takes no inputs besides the module itself.
   */
  public static ShowCounter provide(AdsRepositoryModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideShowCounter());
  }
}

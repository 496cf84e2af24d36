package app.ads.di;

import app.ads.nativead.ShowCounter;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ProvideShowCounterFactory implements Factory<ShowCounter> {
  private final AdsRepositoryModule module;

  public ProvideShowCounterFactory(AdsRepositoryModule module) {
    this.module = module;
  }

  public static ProvideShowCounterFactory create(AdsRepositoryModule module) {
    return new ProvideShowCounterFactory(module);
  }

  /**
   * Resolves every provider again and asks the module anew on each call; nothing is kept.
   */
  @Override
  public ShowCounter get() {
    return provide(module);
  }

  /**
   * Takes no inputs besides the module itself.
   */
  public static ShowCounter provide(AdsRepositoryModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideShowCounter());
  }
}

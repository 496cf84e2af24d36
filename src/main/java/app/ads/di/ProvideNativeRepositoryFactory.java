/*
 * Builds the NativeRepository from an ActivityAdController and a ShowCounter through
 * AdsRepositoryModule.provideNativeRepository. Both providers are read on every get(), data source
 * first, and handed to the static provide, which throws a NullPointerException if the module
 * returns null. The repository is in turn one of the inputs of ProvideAdInteractorFactory.
 */
package app.ads.di;

import ads2.ActivityAdController;
import app.ads.nativead.NativeAds.NativeRepository;
import app.ads.nativead.ShowCounter;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ProvideNativeRepositoryFactory implements Factory<NativeRepository> {
  private final AdsRepositoryModule module;

  private final Provider<ActivityAdController> appodealNativeDataSourceProvider;

  /**
   * ShowCounter is the type ProvideShowCounterFactory creates from the module with no inputs;
   * whether one counter is shared depends on how that provider is scoped.
   */
  private final Provider<ShowCounter> counterProvider;

  public ProvideNativeRepositoryFactory(AdsRepositoryModule module, Provider<ActivityAdController> appodealNativeDataSourceProvider, Provider<ShowCounter> counterProvider) {
    this.module = module;
    this.appodealNativeDataSourceProvider = appodealNativeDataSourceProvider;
    this.counterProvider = counterProvider;
  }

  public static ProvideNativeRepositoryFactory create(AdsRepositoryModule module, Provider<ActivityAdController> appodealNativeDataSourceProvider, Provider<ShowCounter> counterProvider) {
    return new ProvideNativeRepositoryFactory(module, appodealNativeDataSourceProvider, counterProvider);
  }

  /**
   * Resolves every provider again and asks the module anew on each call; nothing is kept.
   */
  @Override
  public NativeRepository get() {
    return provide(module, appodealNativeDataSourceProvider.get(), counterProvider.get());
  }

  public static NativeRepository provide(AdsRepositoryModule instance,
      ActivityAdController appodealNativeDataSource, ShowCounter counter) {
    return Preconditions.checkNotNullFromProvides(instance.provideNativeRepository(appodealNativeDataSource, counter));
  }
}

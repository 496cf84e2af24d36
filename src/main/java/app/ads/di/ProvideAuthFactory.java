/*
 * Produces the AdsApi client from FenveliaDialogDependencies through
 * AdsNetworkModule.provideAdApiClient; get() reads the dependencies provider and calls the static
 * provide, which rejects a null result.
 */
package app.ads.di;

import app.ads.dependencies.FenveliaDialogDependencies;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import ui.contracts.AdsApi;
import javax.inject.Provider;

public final class ProvideAuthFactory implements Factory<AdsApi> {
  private final AdsNetworkModule module;

  /**
   * The only input; read lazily on each get(), not at construction.
   */
  private final Provider<FenveliaDialogDependencies> fenveliaDialogDependenciesProvider;

  public ProvideAuthFactory(AdsNetworkModule module, Provider<FenveliaDialogDependencies> fenveliaDialogDependenciesProvider) {
    this.module = module;
    this.fenveliaDialogDependenciesProvider = fenveliaDialogDependenciesProvider;
  }

  public static ProvideAuthFactory create(AdsNetworkModule module, Provider<FenveliaDialogDependencies> fenveliaDialogDependenciesProvider) {
    return new ProvideAuthFactory(module, fenveliaDialogDependenciesProvider);
  }

  /**
   * Resolves every provider again and asks the module anew on each call; nothing is kept.
   */
  @Override
  public AdsApi get() {
    return provide(module, fenveliaDialogDependenciesProvider.get());
  }

  public static AdsApi provide(AdsNetworkModule instance,
      FenveliaDialogDependencies fenveliaDialogDependencies) {
    // The AdsApi returned here is the type both in-house source factories take as their second
    // input.
    return Preconditions.checkNotNullFromProvides(instance.provideAdApiClient(fenveliaDialogDependencies));
  }
}

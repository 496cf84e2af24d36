package app.ads.di;

import app.fenvelia.FenveliaDialogDependencies;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import ui.contracts.AdsApi;

public final class ProvideAuthFactory implements Factory<AdsApi> {
  /**
   * Builds the AdsApi from the dialog dependencies through the network module.
   */
  public static AdsApi provide(AdsNetworkModule instance,
      FenveliaDialogDependencies fenveliaDialogDependencies) {
    return Preconditions.checkNotNullFromProvides(instance.provideAdApiClient(fenveliaDialogDependencies));
  }
}

/*
 * Supplies an EncodedFilesScanner by handing a FileStore from the injected provider to
 * NetworkModule.createClient. The static provideClient does the build and the null check, and the
 * instance get() resolves the dependency and delegates to it.
 */
package app.di.factory;

import app.core.FileStore;
import scanning.EncodedFilesScanner;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ClientFactory2 implements Factory<EncodedFilesScanner> {
  private final NetworkModule networkModule;

  private final Provider<FileStore> sourceProvider;

  public ClientFactory2(NetworkModule networkModule, Provider<FileStore> sourceProvider) {
    this.networkModule = networkModule;
    this.sourceProvider = sourceProvider;
  }

  public static ClientFactory2 create(NetworkModule networkModule,
      Provider<FileStore> sourceProvider) {
    return new ClientFactory2(networkModule, sourceProvider);
  }

  public static EncodedFilesScanner provideClient(NetworkModule instance, FileStore client) {
    return Preconditions.checkNotNullFromProvides(instance.createClient(client));
  }

  @Override
  public EncodedFilesScanner get() {
    // The FileStore is resolved on every call and nothing is cached here, so each get() runs
    // createClient again.
    return provideClient(networkModule, sourceProvider.get());
  }
}

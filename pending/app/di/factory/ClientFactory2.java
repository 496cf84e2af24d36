package app.di.factory;

import app.core.FileStore;
import scanning.EncodedFilesScanner;
import tw.e_2;
import tw.h_2;
import tw.i_2;

public final class ClientFactory2 implements e_2<EncodedFilesScanner> {
  private final NetworkModule networkModule;

  /**
   * Supplies the FileStore that ImageCacheFactory produces; the scanner is built on top of it.
   */
  private final i_2<FileStore> sourceProvider;

  public ClientFactory2(NetworkModule networkModule, i_2<FileStore> sourceProvider) {
    this.networkModule = networkModule;
    this.sourceProvider = sourceProvider;
  }

  public static ClientFactory2 create(NetworkModule networkModule,
      i_2<FileStore> sourceProvider) {
    return new ClientFactory2(networkModule, sourceProvider);
  }

  /**
   * The returned EncodedFilesScanner comes from the network module's createClient.
   */
  public static EncodedFilesScanner provideClient(NetworkModule instance, FileStore client) {
    return h_2.f(instance.createClient(client));
  }

  @Override
  public EncodedFilesScanner get() {
    return provideClient(networkModule, sourceProvider.get());
  }
}

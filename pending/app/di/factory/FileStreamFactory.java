package app.di.factory;

import codec.StreamCodec;
import app.download.ThrowingFactory;
import java.io.File;
import java.io.InputStream;
import tw.e_2;
import tw.h_2;
import tw.i_2;

public final class FileStreamFactory implements e_2<ThrowingFactory<InputStream, File>> {
  private final NetworkModule networkModule;

  /**
   * Needs the InputStream codec that StreamCodecFactory produces.
   */
  private final i_2<StreamCodec<InputStream, String>> sourceProvider;

  public FileStreamFactory(NetworkModule networkModule,
      i_2<StreamCodec<InputStream, String>> sourceProvider) {
    this.networkModule = networkModule;
    this.sourceProvider = sourceProvider;
  }

  public static FileStreamFactory create(NetworkModule networkModule,
      i_2<StreamCodec<InputStream, String>> sourceProvider) {
    return new FileStreamFactory(networkModule, sourceProvider);
  }

  /**
   * The ThrowingFactory returned here is what ImageCacheFactory takes to build the FileStore.
   */
  public static ThrowingFactory<InputStream, File> provideFileStream(NetworkModule instance,
      StreamCodec<InputStream, String> codec) {
    return h_2.f(instance.createFileStreamFactory(codec));
  }

  @Override
  public ThrowingFactory<InputStream, File> get() {
    return provideFileStream(networkModule, sourceProvider.get());
  }
}

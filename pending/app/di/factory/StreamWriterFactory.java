/*
 * Supplies a StreamCodec typed from OutputStream to String through CodecModule.createStreamWriter,
 * which takes a StringKey<String>. get() resolves the key from its provider each time and
 * delegates to the static provideStreamWriter, where a null result raises NullPointerException.
 */
package app.di.factory;

import codec.StreamCodec;
import codec.StringKey;
import java.io.OutputStream;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class StreamWriterFactory implements Factory<StreamCodec<OutputStream, String>> {
  private final CodecModule cacheModule;

  /**
   * This is held as a Provider, so the StringKey is obtained on each get() call and not fixed at
   * construction.
   */
  private final Provider<StringKey<String>> sourceProvider;

  public StreamWriterFactory(CodecModule cacheModule, Provider<StringKey<String>> sourceProvider) {
    this.cacheModule = cacheModule;
    this.sourceProvider = sourceProvider;
  }

  public static StreamWriterFactory create(CodecModule cacheModule,
      Provider<StringKey<String>> sourceProvider) {
    return new StreamWriterFactory(cacheModule, sourceProvider);
  }

  public static StreamCodec<OutputStream, String> provideStreamWriter(CodecModule instance,
      StringKey<String> source) {
    return Preconditions.checkNotNullFromProvides(instance.createStreamWriter(source));
  }

  @Override
  public StreamCodec<OutputStream, String> get() {
    return provideStreamWriter(cacheModule, sourceProvider.get());
  }
}

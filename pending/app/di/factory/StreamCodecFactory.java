/*
 * Supplies a StreamCodec typed from InputStream to String, built by CodecModule.createStreamCodec
 * from a StringSet<String>. get() pulls the StringSet from its provider and passes it with the
 * module to the static provideStreamCodec, which throws NullPointerException on a null result.
 */
package app.di.factory;

import codec.StreamCodec;
import codec.StringSet;
import java.io.InputStream;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * StreamWriterFactory produces the OutputStream-typed StreamCodec from a StringKey instead; the
 * two differ in stream type and source.
 */
public final class StreamCodecFactory implements Factory<StreamCodec<InputStream, String>> {
  private final CodecModule cacheModule;

  private final Provider<StringSet<String>> sourceProvider;

  public StreamCodecFactory(CodecModule cacheModule,
      Provider<StringSet<String>> sourceProvider) {
    this.cacheModule = cacheModule;
    this.sourceProvider = sourceProvider;
  }

  public static StreamCodecFactory create(CodecModule cacheModule,
      Provider<StringSet<String>> sourceProvider) {
    return new StreamCodecFactory(cacheModule, sourceProvider);
  }

  public static StreamCodec<InputStream, String> provideStreamCodec(CodecModule instance,
      StringSet<String> source) {
    return Preconditions.checkNotNullFromProvides(instance.createStreamCodec(source));
  }

  @Override
  public StreamCodec<InputStream, String> get() {
    return provideStreamCodec(cacheModule, sourceProvider.get());
  }
}

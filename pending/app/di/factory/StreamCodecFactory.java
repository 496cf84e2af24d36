package app.di.factory;

import codec.StreamCodec;
import codec.StringSet;
import java.io.InputStream;
import tw.e_2;
import tw.h_2;
import tw.i_2;

public final class StreamCodecFactory implements e_2<StreamCodec<InputStream, String>> {
  private final CodecModule cacheModule;

  /**
   * The StringSet comes from StringSetFactory, which is itself built on the HttpClient-derived
   * StringMap.
   */
  private final i_2<StringSet<String>> sourceProvider;

  public StreamCodecFactory(CodecModule cacheModule,
      i_2<StringSet<String>> sourceProvider) {
    this.cacheModule = cacheModule;
    this.sourceProvider = sourceProvider;
  }

  public static StreamCodecFactory create(CodecModule cacheModule,
      i_2<StringSet<String>> sourceProvider) {
    return new StreamCodecFactory(cacheModule, sourceProvider);
  }

  /**
   * This InputStream codec is the one FileStreamFactory requires; the OutputStream variant comes
   * from StreamWriterFactory.
   */
  public static StreamCodec<InputStream, String> provideStreamCodec(CodecModule instance,
      StringSet<String> source) {
    return h_2.f(instance.createStreamCodec(source));
  }

  @Override
  public StreamCodec<InputStream, String> get() {
    return provideStreamCodec(cacheModule, sourceProvider.get());
  }
}

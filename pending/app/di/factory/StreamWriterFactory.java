package app.di.factory;

import codec.StreamCodec;
import codec.StringKey;
import java.io.OutputStream;
import tw.e_2;
import tw.h_2;
import tw.i_2;

public final class StreamWriterFactory implements e_2<StreamCodec<OutputStream, String>> {
  private final CodecModule cacheModule;

  /**
   * Supplies the StringKey from StringKeyFactory, which is built on the shared StringMap.
   */
  private final i_2<StringKey<String>> sourceProvider;

  public StreamWriterFactory(CodecModule cacheModule, i_2<StringKey<String>> sourceProvider) {
    this.cacheModule = cacheModule;
    this.sourceProvider = sourceProvider;
  }

  public static StreamWriterFactory create(CodecModule cacheModule,
      i_2<StringKey<String>> sourceProvider) {
    return new StreamWriterFactory(cacheModule, sourceProvider);
  }

  /**
   * OutputStream counterpart of the InputStream codec from StreamCodecFactory; both trace back to
   * the HttpClient chain.
   */
  public static StreamCodec<OutputStream, String> provideStreamWriter(CodecModule instance,
      StringKey<String> source) {
    return h_2.f(instance.createStreamWriter(source));
  }

  @Override
  public StreamCodec<OutputStream, String> get() {
    return provideStreamWriter(cacheModule, sourceProvider.get());
  }
}

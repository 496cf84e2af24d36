package app.di.factory;

import codec.HttpClient;
import codec.StringMap;
import tw.e_2;
import tw.h_2;
import tw.i_2;

public final class StringMapFactory implements e_2<StringMap<String, String>> {
  private final CodecModule cacheModule;

  private final i_2<HttpClient> sourceProvider;

  public StringMapFactory(CodecModule cacheModule, i_2<HttpClient> sourceProvider) {
    this.cacheModule = cacheModule;
    this.sourceProvider = sourceProvider;
  }

  public static StringMapFactory create(CodecModule cacheModule,
      i_2<HttpClient> sourceProvider) {
    return new StringMapFactory(cacheModule, sourceProvider);
  }

  /**
   * Builds the map from the HttpClient; StringSetFactory and StringKeyFactory both take this
   * result.
   */
  public static StringMap<String, String> provideStringMap(CodecModule instance, HttpClient source) {
    return h_2.f(instance.createStringMap(source));
  }

  @Override
  public StringMap<String, String> get() {
    // The HttpClient is fetched from its provider on every call.
    return provideStringMap(cacheModule, sourceProvider.get());
  }
}

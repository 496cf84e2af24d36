/*
 * Supplies a StringMap<String, String> built by CodecModule.createStringMap from an HttpClient.
 * The HttpClient comes from a provider, and HttpClientFactory2 builds that type from a
 * CodecModule, so the two factories can chain from CodecModule to HttpClient to the map.
 */
package app.di.factory;

import codec.HttpClient;
import codec.StringMap;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class StringMapFactory implements Factory<StringMap<String, String>> {
  private final CodecModule cacheModule;

  private final Provider<HttpClient> sourceProvider;

  public StringMapFactory(CodecModule cacheModule, Provider<HttpClient> sourceProvider) {
    this.cacheModule = cacheModule;
    this.sourceProvider = sourceProvider;
  }

  public static StringMapFactory create(CodecModule cacheModule,
      Provider<HttpClient> sourceProvider) {
    return new StringMapFactory(cacheModule, sourceProvider);
  }

  public static StringMap<String, String> provideStringMap(CodecModule instance, HttpClient source) {
    return Preconditions.checkNotNullFromProvides(instance.createStringMap(source));
  }

  @Override
  public StringMap<String, String> get() {
    // A null from createStringMap throws NullPointerException here instead of reaching the caller.
    return provideStringMap(cacheModule, sourceProvider.get());
  }
}

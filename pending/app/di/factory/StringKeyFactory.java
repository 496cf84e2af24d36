/*
 * Builds the StringKey from the StringMap. get() resolves the map from its provider and calls
 * CodecModule's createStringKey through the static provideStringKey, which rejects a null result.
 * Nothing is cached, so if the provider is an unscoped StringMapFactory, each get() also rebuilds
 * the map and fetches its HttpClient again.
 */
package app.di.factory;

import codec.StringKey;
import codec.StringMap;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class StringKeyFactory implements Factory<StringKey<String>> {
  private final CodecModule cacheModule;

  /**
   * Takes the same StringMap dependency as StringSetFactory.
   */
  private final Provider<StringMap<String, String>> sourceProvider;

  public StringKeyFactory(CodecModule cacheModule,
      Provider<StringMap<String, String>> sourceProvider) {
    this.cacheModule = cacheModule;
    this.sourceProvider = sourceProvider;
  }

  public static StringKeyFactory create(CodecModule cacheModule,
      Provider<StringMap<String, String>> sourceProvider) {
    return new StringKeyFactory(cacheModule, sourceProvider);
  }

  /**
   * The StringKey built here feeds StreamWriterFactory, which makes the OutputStream codec.
   */
  public static StringKey<String> provideStringKey(CodecModule instance,
      StringMap<String, String> source) {
    // Throws NullPointerException if createStringKey returns null.
    return Preconditions.checkNotNullFromProvides(instance.createStringKey(source));
  }

  @Override
  public StringKey<String> get() {
    return provideStringKey(cacheModule, sourceProvider.get());
  }
}

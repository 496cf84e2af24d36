/*
 * Derives a StringSet from the StringMap through CodecModule's createStringSet. get() first
 * resolves the map, then calls the static provideStringSet, which returns the module's result
 * after a null check. The same static method can be called directly with a map in hand, skipping
 * the provider.
 */
package app.di.factory;

import codec.StringMap;
import codec.StringSet;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class StringSetFactory implements Factory<StringSet<String>> {
  private final CodecModule cacheModule;

  /**
   * Shares the StringMap dependency with StringKeyFactory; both derive from the HttpClient-based
   * map.
   */
  private final Provider<StringMap<String, String>> sourceProvider;

  public StringSetFactory(CodecModule cacheModule,
      Provider<StringMap<String, String>> sourceProvider) {
    this.cacheModule = cacheModule;
    this.sourceProvider = sourceProvider;
  }

  public static StringSetFactory create(CodecModule cacheModule,
      Provider<StringMap<String, String>> sourceProvider) {
    return new StringSetFactory(cacheModule, sourceProvider);
  }

  /**
   * Its result feeds StreamCodecFactory, which builds the InputStream codec.
   */
  public static StringSet<String> provideStringSet(CodecModule instance,
      StringMap<String, String> source) {
    // A null from the module causes checkNotNullFromProvides to throw NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.createStringSet(source));
  }

  @Override
  public StringSet<String> get() {
    return provideStringSet(cacheModule, sourceProvider.get());
  }
}

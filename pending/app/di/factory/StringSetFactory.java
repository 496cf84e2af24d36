package app.di.factory;

import codec.StringMap;
import codec.StringSet;
import tw.e_2;
import tw.h_2;
import tw.i_2;

public final class StringSetFactory implements e_2<StringSet<String>> {
  private final CodecModule cacheModule;

  /**
   * Shares the StringMap dependency with StringKeyFactory; both derive from the HttpClient-based
   * map.
   */
  private final i_2<StringMap<String, String>> sourceProvider;

  public StringSetFactory(CodecModule cacheModule,
      i_2<StringMap<String, String>> sourceProvider) {
    this.cacheModule = cacheModule;
    this.sourceProvider = sourceProvider;
  }

  public static StringSetFactory create(CodecModule cacheModule,
      i_2<StringMap<String, String>> sourceProvider) {
    return new StringSetFactory(cacheModule, sourceProvider);
  }

  /**
   * Its result feeds StreamCodecFactory, which builds the InputStream codec.
   */
  public static StringSet<String> provideStringSet(CodecModule instance,
      StringMap<String, String> source) {
    return h_2.f(instance.createStringSet(source));
  }

  @Override
  public StringSet<String> get() {
    return provideStringSet(cacheModule, sourceProvider.get());
  }
}

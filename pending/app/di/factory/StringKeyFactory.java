package app.di.factory;

import codec.StringKey;
import codec.StringMap;
import tw.e_2;
import tw.h_2;
import tw.i_2;

public final class StringKeyFactory implements e_2<StringKey<String>> {
  private final CodecModule cacheModule;

  /**
   * Takes the same StringMap dependency as StringSetFactory.
   */
  private final i_2<StringMap<String, String>> sourceProvider;

  public StringKeyFactory(CodecModule cacheModule,
      i_2<StringMap<String, String>> sourceProvider) {
    this.cacheModule = cacheModule;
    this.sourceProvider = sourceProvider;
  }

  public static StringKeyFactory create(CodecModule cacheModule,
      i_2<StringMap<String, String>> sourceProvider) {
    return new StringKeyFactory(cacheModule, sourceProvider);
  }

  /**
   * The StringKey built here feeds StreamWriterFactory, which makes the OutputStream codec.
   */
  public static StringKey<String> provideStringKey(CodecModule instance,
      StringMap<String, String> source) {
    return h_2.f(instance.createStringKey(source));
  }

  @Override
  public StringKey<String> get() {
    return provideStringKey(cacheModule, sourceProvider.get());
  }
}

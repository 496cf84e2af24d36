package app.di.factory;

import codec.HttpClient;
import tw.e_2;
import tw.h_2;

public final class HttpClientFactory2 implements e_2<HttpClient> {
  private final CodecModule cacheModule;

  public HttpClientFactory2(CodecModule cacheModule) {
    this.cacheModule = cacheModule;
  }

  public static HttpClientFactory2 create(CodecModule cacheModule) {
    return new HttpClientFactory2(cacheModule);
  }

  /**
   * Root of the codec chain: it needs only the module, and its HttpClient feeds StringMapFactory.
   */
  public static HttpClient provideHttpClient(CodecModule instance) {
    return h_2.f(instance.createHttpClient());
  }

  @Override
  public HttpClient get() {
    return provideHttpClient(cacheModule);
  }
}

/*
 * Supplies an HttpClient from CodecModule.createHttpClient, which takes no arguments, so get()
 * needs only the module stored at construction.
 */
package app.di.factory;

import codec.HttpClient;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class HttpClientFactory2 implements Factory<HttpClient> {
  private final CodecModule cacheModule;

  public HttpClientFactory2(CodecModule cacheModule) {
    this.cacheModule = cacheModule;
  }

  public static HttpClientFactory2 create(CodecModule cacheModule) {
    return new HttpClientFactory2(cacheModule);
  }

  public static HttpClient provideHttpClient(CodecModule instance) {
    // checkNotNullFromProvides throws NullPointerException if createHttpClient returns null, so
    // callers never receive null.
    return Preconditions.checkNotNullFromProvides(instance.createHttpClient());
  }

  @Override
  public HttpClient get() {
    return provideHttpClient(cacheModule);
  }
}

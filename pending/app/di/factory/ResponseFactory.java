/*
 * Supplies a Response built by CacheModule's createResponse from a ResponseRequest.
 */
package app.di.factory;

import response.Response;
import response.ResponseRequest;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ResponseFactory implements Factory<Response> {
  private final CacheModule cacheModule;

  /**
   * Held directly rather than through a Provider, so every get() passes this same request object
   * to the module.
   */
  private final ResponseRequest responseRequest;

  public ResponseFactory(CacheModule cacheModule, ResponseRequest responseRequest) {
    this.cacheModule = cacheModule;
    this.responseRequest = responseRequest;
  }

  @Override
  public Response get() {
    return provideResponse(cacheModule, responseRequest);
  }

  /**
   * Static provider; the cache module builds the Response from the request.
   */
  public static Response provideResponse(CacheModule cacheModule, ResponseRequest responseRequest) {
    // Throws NullPointerException on a null result.
    return Preconditions.checkNotNullFromProvides(cacheModule.createResponse(responseRequest));
  }
}

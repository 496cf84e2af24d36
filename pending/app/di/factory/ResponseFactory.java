package app.di.factory;

import response.Response;
import response.ResponseRequest;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ResponseFactory implements Factory<Response> {
  /**
   * Only a static provider here; the cache module builds the Response from the request.
   */
  public static Response provideResponse(CacheModule cacheModule, ResponseRequest responseRequest) {
    return Preconditions.checkNotNullFromProvides(cacheModule.createResponse(responseRequest));
  }
}

package app.di.factory;

import response.Response;
import response.ResponseRequest;
import tw.e_2;
import tw.h_2;

public final class ResponseFactory implements e_2<Response> {
  /**
   * Only a static provider here; the cache module builds the Response from the request.
   */
  public static Response provideResponse(CacheModule cacheModule, ResponseRequest responseRequest) {
    return h_2.f(cacheModule.createResponse(responseRequest));
  }
}

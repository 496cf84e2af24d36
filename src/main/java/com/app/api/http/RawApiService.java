package com.app.api.http;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Url;

/**
 * Calls to whole URLs given by the caller; the replies are handed back unparsed.
 */
public interface RawApiService {

    @GET
    Call<ResponseBody> getRaw(@Url String url);

    @POST
    Call<ResponseBody> postRaw(@Url String url, @Body RequestBody body);
}

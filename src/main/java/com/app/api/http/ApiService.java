package com.app.api.http;

import app.config.ConstraintsResponse;
import com.app.api.http.model.TokenResponse;
import com.app.model.StatusResponse;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Url;

/**
 * The API as the older task classes call it: the caller passes the access token with each call,
 * and most replies come back unparsed for the caller to read. Values marked encoded are sent as
 * given, so the caller percent-encodes them.
 */
public interface ApiService {

    @GET("hello")
    Call<TokenResponse> getHello();

    @GET("auth")
    Call<TokenResponse> authorize(@Query("code") String code, @Query("hash") String hash);

    @GET("artist/{artistId}")
    Call<ResponseBody> getArtist(@Path("artistId") long artistId,
                                 @Query("access_token") String token);

    /**
     * type names the chart, for example "top".
     */
    @GET("{type}")
    Call<ResponseBody> getChart(@Path("type") String type,
                                @Query("page") String page,
                                @Query("access_token") String token);

    @GET("search")
    Call<ResponseBody> search(@Query(value = "query", encoded = true) String query,
                              @Query("page") String page,
                              @Query("sort") String sort,
                              @Query("type") String type,
                              @Query(value = "genre", encoded = true) String genre,
                              @Query("access_token") String token);

    @GET("genre/{genre}")
    Call<ResponseBody> getGenre(@Path(value = "genre", encoded = true) String genre,
                                @Query("page") String page,
                                @Query("access_token") String token);

    /**
     * url is a path relative to the base URL, such as "artist/1/tracks".
     */
    @GET
    Call<ResponseBody> getCollection(@Url String url,
                                     @Query("access_token") String token,
                                     @Query("page") int page);

    @GET
    Call<ResponseBody> getMusicSetDetail(@Url String url, @Query("access_token") String token);

    /**
     * The stream link of a track with its constraint rules; deviceId identifies the device.
     */
    @GET("track/{trackId}/download")
    Call<ConstraintsResponse> getTrackStream(@Path("trackId") long trackId,
                                             @Query("access_token") String token,
                                             @Query("encoded_identifier") String deviceId);

    @GET("feedback")
    Call<StatusResponse> sendFeedback(@Query("email") String email,
                                      @Query("clientInfo") String deviceInfo,
                                      @Query("text") String problemText,
                                      @Query("access_token") String token);
}

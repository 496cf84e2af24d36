package com.app.api.http;

import app.network.ApiBaseUrl;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the services of the older task classes. They pass the access token with each call
 * themselves, so no TokenInterceptor is installed. The base URL is taken from ApiBaseUrl each
 * time a service is built, so the system property api.base.url can point it at another host.
 */
public final class ApiClientFactory {

    /**
     * One client for all the services, so they share its connections and threads.
     */
    private static final OkHttpClient client = new OkHttpClient();

    private ApiClientFactory() {
    }

    /**
     * settingsHandler is the app's settings handler that the callers hand over; the service is
     * built the same way whatever it is.
     */
    public static ApiService createApiService(Object settingsHandler) {
        return buildRetrofit().create(ApiService.class);
    }

    public static RawApiService createRawApiService() {
        return buildRetrofit().create(RawApiService.class);
    }

    private static Retrofit buildRetrofit() {
        return new Retrofit.Builder()
                .baseUrl(ApiBaseUrl.get())
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }
}

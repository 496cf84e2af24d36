package api

import app.network.ApiBaseUrl
import app.network.ApiService
import app.network.TokenInterceptor
import auth.AuthSession
import com.app.App
import music.set.data.ObreLioService
import network.PhoneDataSource
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Builds the app's ApiService: Retrofit over an OkHttp client, replies decoded with Gson. The base
 * URL is taken from ApiBaseUrl each time a service is built, so the system property api.base.url
 * can point it at another host.
 */
object ApiServiceProvider {

    /**
     * Shared by all services, so they share its connections and threads; each service adds its
     * own interceptors to a copy.
     */
    private val client = OkHttpClient()

    private val appApiService: ApiService by lazy { createApiService(App.instance) }

    /**
     * A service whose requests carry the tokens of the app's session.
     */
    @JvmStatic
    fun createApiService(app: App): ApiService = createApiService(app.getTokenDataSource())

    /**
     * A service whose requests carry the tokens of the given session: TokenInterceptor puts the
     * session's access token in each request and fetches a new one when the server reports it
     * expired.
     */
    @JvmStatic
    fun createApiService(authSession: AuthSession): ApiService =
        create(client.newBuilder().addInterceptor(TokenInterceptor(authSession)).build())

    /**
     * A service without TokenInterceptor: requests carry only the tokens that their caller
     * gives. Tokens are fetched with it, as those calls must not wait for a token themselves.
     */
    @JvmStatic
    fun createPlainApiService(): ApiService = create(client)

    /**
     * The lyrics calls go through the app's shared service.
     */
    fun getLyricsApi(): ApiService = appApiService

    private fun create(client: OkHttpClient): ApiService {
        return Retrofit.Builder()
            .baseUrl(ApiBaseUrl.get())
            .client(client)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(ApiService::class.java)
    }

    /**
     * The music-set list service; its requests carry the tokens of the given session, as those
     * of [createApiService] do.
     */
    @JvmStatic
    fun createObreLioService(authSession: AuthSession): ObreLioService {
        return Retrofit.Builder()
            .baseUrl(ApiBaseUrl.get())
            .client(client.newBuilder().addInterceptor(TokenInterceptor(authSession)).build())
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(ObreLioService::class.java)
    }

    /**
     * The phone and email account endpoints, built like the app's shared service: their requests
     * carry the tokens of the app's session.
     */
    internal fun getPhoneDataSource(): PhoneDataSource = appPhoneDataSource

    private val appPhoneDataSource: PhoneDataSource by lazy {
        Retrofit.Builder()
            .baseUrl(ApiBaseUrl.get())
            .client(client.newBuilder().addInterceptor(TokenInterceptor(App.instance.getTokenDataSource())).build())
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(PhoneDataSource::class.java)
    }
}

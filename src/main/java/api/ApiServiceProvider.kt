package api

import android.os.Handler
import android.os.Looper
import app.network.ApiBaseUrl
import app.network.ApiService
import app.network.TokenInterceptor
import app.feed.model.FeedElement
import app.feed.model.News
import app.feed.model.NewsBlock
import app.feed.model.NewsEntity
import app.feed.model.NewsEntityData
import app.feed.model.NewsInnerContent
import app.feed.model.Post
import app.feed.model.PostPresentation
import auth.AuthSession
import com.app.feed.model.FeedElementDeserializer
import com.app.feed.model.NewsBlockDeserializer
import com.app.feed.model.NewsDeserializer
import com.app.feed.model.NewsEntityDataDeserializer
import com.app.feed.model.NewsEntityDeserializer
import com.app.feed.model.NewsInnerContentDeserializer
import com.app.feed.model.PostDeserializer
import com.app.feed.model.PostPresentationJsonDeserializer
import com.google.gson.GsonBuilder
import com.app.App
import music.set.data.MusicSetsService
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

    /**
     * The feed's elements come in several shapes (posts, news, music sets), each read by its own
     * deserializer.
     */
    private val gson = GsonBuilder()
        .registerTypeAdapter(FeedElement::class.java, FeedElementDeserializer())
        .registerTypeAdapter(News::class.java, NewsDeserializer())
        .registerTypeAdapter(NewsBlock::class.java, NewsBlockDeserializer())
        .registerTypeAdapter(NewsEntity::class.java, NewsEntityDeserializer())
        .registerTypeAdapter(NewsEntityData::class.java, NewsEntityDataDeserializer())
        .registerTypeAdapter(NewsInnerContent::class.java, NewsInnerContentDeserializer())
        .registerTypeAdapter(Post::class.java, PostDeserializer())
        .registerTypeAdapter(PostPresentation::class.java, PostPresentationJsonDeserializer())
        .create()

    private fun create(client: OkHttpClient): ApiService {
        return Retrofit.Builder()
            .baseUrl(ApiBaseUrl.get())
            .client(client)
            // Answers to enqueued calls come on the main thread, where the screens handle them.
            .callbackExecutor { Handler(Looper.getMainLooper()).post(it) }
            .addConverterFactory(GsonConverterFactory.create(gson))
            .build()
            .create(ApiService::class.java)
    }

    /**
     * The music-set list service; its requests carry the tokens of the given session, as those
     * of [createApiService] do.
     */
    @JvmStatic
    fun createMusicSetsService(authSession: AuthSession): MusicSetsService {
        return Retrofit.Builder()
            .baseUrl(ApiBaseUrl.get())
            .client(client.newBuilder().addInterceptor(TokenInterceptor(authSession)).build())
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(MusicSetsService::class.java)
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

    /**
     * The app's shared service: its requests carry the tokens of the app's session.
     */
    fun getApi(): ApiService = appApiService

    /**
     * The client that all services share (added for the artist list).
     */
    fun sharedClient(): OkHttpClient = client

    /**
     * A service on [client] whose requests carry the tokens of the given session (added for the
     * artist list).
     */
    @JvmStatic
    fun createApiService(authSession: AuthSession, client: OkHttpClient): ApiService =
        create(client.newBuilder().addInterceptor(TokenInterceptor(authSession)).build())
}

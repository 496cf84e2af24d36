package app.network

import app.auth.model.AuthResponse
import app.bindemail.BindEmailRequestJson
import app.bindemail.Response as BindEmailResponseJson
import app.auth.model.LoginRequest
import app.auth.model.PersonInfoResponse
import app.auth.model.PersonPhoneAuthRequest
import app.auth.model.SessionInfo
import app.auth.model.SessionsResponse
import app.auth.model.TokenPair
import app.config.AppOptions
import app.config.AuthResult
import app.config.AutocompleteResponse
import app.config.ConstraintsResponse
import app.constraint.TracksDto
import app.feed.model.FeedElement
import app.lyrics.LyricsRequest
import app.lyrics.LyricsResponse
import app.paging.PageResponse
import app.registration.RegistrationRequest
import app.search.SearchResponse
import com.app.data.dto.TrackInfoDto
import com.app.model.StatusResponse
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.Streaming
import retrofit2.http.Url

/**
 * Retrofit interface. Suspend methods return the decoded body directly, while Call methods send
 * nothing until the caller executes or enqueues them. When TokenInterceptor is installed on the
 * client, it may replace the access_token query value with the stored or refreshed token, so the
 * token passed here is not always the one sent.
 */
interface ApiService {

    // Lists info related methods
    @GET("{mode}")
    suspend fun getListByMode(
        @Path("mode") type: String,
        @Query("page") page: String,
    ): TracksDto?

    // Autocomplete info related methods
    @GET("autocomplete")
    fun autocomplete(
        @Query(value = "query", encoded = true) query: String,
    ): Call<AutocompleteResponse>

    // Search info related methods
    @GET("search")
    suspend fun search(
        @Query(value = "query", encoded = true) query: String,
        @Query("page") page: String,
        @Query("type") type: String?,
        @Query("sort") sort: String?,
    ): SearchResponse?

    // Feed info related methods
    @GET("feed")
    fun getFeed(
        @Query("date_from") dateFrom: Long?,
        @Query("types") types: String,
        @Query("limit") limit: Int,
    ): Call<PageResponse<FeedElement>>

    // Config info
    @GET("options")
    fun getOptions(): Call<AppOptions>

    // Track info related methods
    @GET("track/{trackId}")
    suspend fun getTrackInfo(
        @Path("trackId") trackId: Long,
    ): TrackInfoDto?

    /**
     * Reports playback of the track.
     */
    @GET("track/{trackId}/play?is_chipped=1")
    fun reportPlay(
        @Path("trackId") trackId: Long,
        @Query("encoded_identifier") code: String,
        @Query("access_token") token: String,
    ): Call<ResponseBody>

    // Lyrics info related methods
    @GET("track/{trackId}/lyrics")
    fun getTrackLyrics(
        @Path("trackId") trackId: Long,
    ): Call<LyricsResponse>

    /**
     * Fetches lyrics for several ids in one call by posting a LyricsRequest body, instead of one
     * getTrackLyrics request per track.
     */
    @POST("lyrics")
    fun getLyricsByIds(@Body lyricsIds: LyricsRequest): Call<LyricsResponse>

    // Track download related methods
    @GET("track/{trackId}/download")
    suspend fun getTrackDownload(
        @Path("trackId") trackId: Long,
        @Query("encoded_identifier") code: String,
    ): ConstraintsResponse?

    @GET("track/{trackId}/download")
    fun downloadTrack(
        @Path("trackId") trackId: Long,
        @Query("encoded_identifier") code: String,
        @Query("access_token") token: String,
    ): Call<ConstraintsResponse>

    // Artist info related methods
    @GET("artist/{artistId}/tracks")
    suspend fun getArtistTracks(
        @Path("artistId") artistId: Long,
        @Query("page") page: Long,
    ): Response<TracksDto>?

    @GET("artist/{artistId}")
    fun getArtist(@Path("artistId") artistId: Long): Call<ResponseBody>

    // Auth and user info related methods
    @POST("person/auth")
    fun signIn(
        @Body loginRequest: LoginRequest,
        @Query("access_token") accessToken: String,
    ): Call<AuthResponse>

    @POST("person/auth/phone")
    fun signInWithPhone(
        @Body phoneLoginRequest: PersonPhoneAuthRequest,
        @Query("access_token") accessToken: String,
    ): Call<AuthResponse>

    /**
     * The sessions to clear go in the body as a SessionsResponse; the reply is decoded as a list
     * of SessionInfo.
     */
    @POST("person/auth/sessions/clear")
    fun clearSessions(
        @Body body: SessionsResponse,
        @Query("access_token") accessToken: String,
    ): Call<List<SessionInfo>>

    @POST("person/registration")
    fun register(
        @Body tracks: RegistrationRequest,
        @Query("access_token") token: String,
    ): Call<ResponseBody>

    @GET("person/registration/verify")
    fun verifyRegistration(@Query("access_token") accessToken: String): Call<ResponseBody>

    @GET("person/info")
    fun getPersonInfo(@Query("access_token") token: String): Call<PersonInfoResponse>

    @GET("person/remove")
    fun removeAccount(@Query("access_token") token: String): Call<ResponseBody>

    /**
     * Both tokens are query parameters; the refresh token's name is camelCase refreshToken, unlike
     * access_token, and must match exactly.
     */
    @GET("person/logout")
    fun logout(
        @Query("refreshToken") refreshToken: String,
        @Query("access_token") accessToken: String,
    ): Call<ResponseBody>

    @GET("person/auth/refresh")
    fun refreshAuth(
        @Query("access_token") token: String,
        @Query("refreshToken") refreshToken: String,
    ): Call<TokenPair>

    // other methods
    @GET("hello")
    fun ping(): Call<AuthResult>

    @GET("auth")
    fun authenticate(@Query("code") code: String, @Query("hash") hash: String): Call<AuthResult>

    /**
     * With encoded = true Retrofit inserts these values as given, so callers must percent-encode
     * the email, device info and text themselves, or characters such as & or spaces corrupt the
     * query.
     */
    @GET("feedback")
    fun sendFeedback(
        @Query(value = "email", encoded = true) email: String,
        @Query(value = "clientInfo", encoded = true) deviceInfo: String,
        @Query(value = "text", encoded = true) problemText: String,
    ): Call<StatusResponse>

    @Streaming
    @GET
    fun downloadFile(@Url url: String): Call<ResponseBody>

    /**
     * Fetches one lyrics text by its own id (not the track's id, as getTrackLyrics takes).
     */
    @GET("lyrics/{lyricsId}")
    fun getLyricsById(@Path("lyricsId") lyricsId: Long): Call<LyricsResponse>

    /**
     * Mails the email a link that binds it to the signed-in person. The person's access token is
     * put in by the client's TokenInterceptor; the reply's status tells the outcome, in the error
     * body too.
     */
    @POST("person/email/bind")
    fun bindEmail(@Body body: BindEmailRequestJson): Call<BindEmailResponseJson>

    /**
     * The link to a track's encrypted file, as a raw JSON answer with its "url"; asked for when the
     * plain file's server answers 423 with the X-Znf-Download-Enabled header.
     */
    @GET("track/{trackId}/download")
    fun getEncryptedFileUrl(
        @Path("trackId") trackId: Long,
        @Query("encoded_identifier") code: String,
        @Query("access_token") token: String,
        @Query("encrypted") encrypted: Int,
    ): Call<ResponseBody>

    /**
     * One page of the tracks of a genre, from the genres' endpoint (added for the genre list).
     */
    @GET("genre")
    suspend fun getGenreTracks(
        @Query("genre") genre: String,
        @Query("page") page: String,
    ): genre.dto.GenreTracksDto?
}

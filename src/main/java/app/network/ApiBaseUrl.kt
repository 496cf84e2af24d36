package app.network

import okhttp3.HttpUrl.Companion.toHttpUrl

/**
 * Base URLs of the app's HTTP APIs. The default of the main API is the real host with its path;
 * the system property api.base.url, when set, names another host (scheme, host and port, for
 * example http://127.0.0.1:8080/) and every base URL keeps its own path after that host. The
 * property is read each time a base URL is asked for, that is each time a Retrofit instance is
 * built, so a service built after the property changed uses the new host.
 */
object ApiBaseUrl {

    const val PROPERTY = "api.base.url"

    const val DEFAULT = "https://api.music.example/external/mobileapp/"

    /**
     * Base URL of the main API (ApiService).
     */
    @JvmStatic
    fun get(): String = resolve(DEFAULT)

    /**
     * Returns defaultUrl, or, when api.base.url is set, its path under the host that the
     * property gives. Any path, query or fragment in the property itself is not used.
     */
    @JvmStatic
    fun resolve(defaultUrl: String): String {
        val host = System.getProperty(PROPERTY)
        if (host.isNullOrBlank()) {
            return defaultUrl
        }
        return host.trim().toHttpUrl().newBuilder()
            .encodedPath(defaultUrl.toHttpUrl().encodedPath)
            .query(null)
            .fragment(null)
            .build()
            .toString()
    }
}

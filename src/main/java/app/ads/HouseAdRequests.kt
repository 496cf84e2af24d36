package app.ads

import android.os.Handler
import android.os.Looper
import app.ads2.ZNAd
import app.settings3.CookieStore
import com.google.gson.Gson
import com.google.gson.JsonObject
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import ui.contracts.AdsApi
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import okhttp3.ResponseBody

/**
 * The in-house ad server's single-ad request, shared by the house banner and the house
 * full-screen ad: the request carries the cookies the server set for the placement that are still
 * within their lifetime, and the cookies of the answer are stored for the next request.
 */
internal object HouseAdRequests {

    private val gson = Gson()

    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * The ad server's path for one ad of the placement, relative to the ad server's base URL.
     */
    fun url(placement: String, versionCode: String): String =
        "mobad01/single?t=mobileApp-$placement&v=$versionCode"

    /**
     * Asks for one ad; onResult gets the ad on the main thread, or null when the server has none to
     * give or can't be reached.
     */
    fun request(
        adsApi: AdsApi,
        cookieStore: CookieStore,
        placement: String,
        versionCode: String,
        extra: Map<String, Any> = emptyMap(),
        onResult: (ZNAd?) -> Unit
    ) {
        val key = cookieKey(placement)
        val body = JsonObject()
        body.add("cookies", validCookies(cookieStore, key))
        body.addProperty("userAgent", System.getProperty("http.agent"))
        extra.forEach { (name, value) -> body.add(name, gson.toJsonTree(value)) }
        val requestBody: RequestBody = body.toString().toRequestBody("application/json".toMediaType())
        adsApi.postAdRequest(url(placement, versionCode), requestBody)
            .enqueue(object : Callback<ResponseBody> {
                override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
                    val ad = try {
                        response.body()?.string()?.let { gson.fromJson(it, ZNAd::class.java) }
                    } catch (e: Exception) {
                        null
                    }
                    if (ad != null) {
                        cookieStore.setCookie(key, ad.cookies.toString())
                        cookieStore.setCookieTime(key, System.currentTimeMillis())
                    }
                    // An ad without code has nothing to show.
                    val result = ad?.takeIf { it.code.isNotEmpty() }
                    mainHandler.post { onResult(result) }
                }

                override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                    mainHandler.post { onResult(null) }
                }
            })
    }

    /**
     * Tells the server of a show or a click through the ad's tracking URL; the answer is not read.
     */
    fun track(adsApi: AdsApi, url: String) {
        if (url.isEmpty()) return
        adsApi.getAdRequest(url).enqueue(object : Callback<ResponseBody> {
            override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
                response.body()?.close()
            }

            override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
            }
        })
    }

    private fun cookieKey(placement: String) = "-$placement"

    /**
     * The stored cookies are {"name": {"value": ..., "lifetime": seconds}}; a cookie counts from
     * the time the answer that set it was stored.
     */
    private fun validCookies(cookieStore: CookieStore, key: String): JsonObject {
        val result = JsonObject()
        val stored = cookieStore.getCookie(key) ?: return result
        val setTime = cookieStore.getCookieTime(key)
        try {
            val cookies = gson.fromJson(stored, JsonObject::class.java) ?: return result
            for ((name, value) in cookies.entrySet()) {
                val cookie = value.asJsonObject
                if (cookie.get("lifetime").asLong * 1000 + setTime > System.currentTimeMillis()) {
                    result.addProperty(name, cookie.get("value").asString)
                }
            }
        } catch (e: Exception) {
            // Malformed stored cookies are not sent.
        }
        return result
    }
}

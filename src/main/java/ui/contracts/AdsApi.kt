/*
 * Retrofit interface that sends ad requests to a full URL given on each call and returns raw
 * ResponseBody calls.
 */
package ui.contracts

import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Url

interface AdsApi {
    /**
     * The POST sends its body as JSON and asks for a JSON reply.
     */
    @POST
    @Headers(
        "Accept: Application/json",
        "Content-Type: application/json"
    )
    fun postAdRequest(
        @Url url: String,
        @Body body: RequestBody
    ): Call<ResponseBody>

    @GET
    fun getAdRequest(@Url url: String): Call<ResponseBody>
}

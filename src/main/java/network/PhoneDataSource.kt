package network

import app.auth.model.AuthResponse
import app.authorization.PhoneCodeListResponse
import okhttp3.ResponseBody
import passwordchange.PasswordChangeBody
import phone.PhoneRegistrationRequest
import phone.PhoneVerificationCodeResponse
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * Retrofit interface of the phone and email account endpoints: the phone check, the verification
 * code, the phone registration, the password change by phone and the email check. Callers read the
 * HTTP status and the "error.code" of a 422 body themselves.
 */
internal interface PhoneDataSource {

    @GET("person/phone/validate")
    fun validate(@Query("phone") phone: String): Call<ResponseBody>

    @GET("person/phone/codes")
    fun fetchCodes(): Call<PhoneCodeListResponse>

    @POST("person/phone/code")
    fun sendCode(@Query("phone") phone: String): Call<PhoneVerificationCodeResponse>

    @GET("person/phone/code/verify")
    fun verify(@Query("phone") phone: String, @Query("code") code: String): Call<ResponseBody>

    @POST("person/registration/phone")
    fun register(@Body body: PhoneRegistrationRequest): Call<AuthResponse>

    @POST("person/password/change")
    fun changePassword(@Body data: PasswordChangeBody): Call<ResponseBody>

    @GET("person/registration/email/validate")
    fun validateEmail(@Query("email") email: String): Call<ResponseBody>
}

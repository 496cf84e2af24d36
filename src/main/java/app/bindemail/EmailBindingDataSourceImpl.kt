/*
 * Sends the bind-email request through the shared API and maps the HTTP code plus a status string
 * to an EmailBindingResponse. The blocking call runs on the IO dispatcher; a success is read from
 * the parsed body, failures from the error body, and any thrown exception becomes FailureUnknown.
 */
package app.bindemail

import api.ApiServiceProvider
import com.app.bind_email.domain.EmailBindingResponse
import com.google.gson.Gson
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class EmailBindingDataSourceImpl : EmailBindingDataSource {
    override suspend fun bindEmail(email: String, password: String): EmailBindingResponse = withContext(Dispatchers.IO) {
        try {
            val call = ApiServiceProvider.getApi().bindEmail(
                BindEmailRequestJson(email, password)
            )
            val response = call.execute()
            val errorBody = response.errorBody()?.string()
            val bindEmailResponseJsonErrorBody = if (errorBody != null) {
                // Response is this package's status class; a malformed error body yields null
                // instead of throwing, which then leads to FailureUnknown unless the code is 401.
                runCatching { Gson().fromJson(errorBody, Response::class.java) }.getOrNull()
            } else {
                null
            }
            // 401 maps to FailureAccessToken whatever the body says, while the other codes need a
            // matching status. For example, a 400 with status INVALID_EMAIL gives
            // FailureInvalidEmail, but a 400 with no error body gives FailureUnknown.
            if (response.code() == 200 && response.body()?.status == "VERIFICATION_MESSAGE_SENT") {
                EmailBindingResponse.Success
            } else if (response.code() == 401) {
                EmailBindingResponse.FailureAccessToken
            } else if (response.code() == 422 && bindEmailResponseJsonErrorBody?.status == "UNAVAILABLE_FOR_PERSON_TYPE") {
                EmailBindingResponse.FailureUserFromSocial
            } else if (response.code() == 400 && bindEmailResponseJsonErrorBody?.status == "INVALID_EMAIL") {
                EmailBindingResponse.FailureInvalidEmail
            } else if (response.code() == 400 && bindEmailResponseJsonErrorBody?.status == "INVALID_CREDENTIALS") {
                EmailBindingResponse.FailureInvalidPassword
            } else if (response.code() == 503 && bindEmailResponseJsonErrorBody?.status == "UNAVAILABLE") {
                EmailBindingResponse.FailureVerificationChallenge
            } else {
                EmailBindingResponse.FailureUnknown
            }
        } catch (e: Exception) {
            EmailBindingResponse.FailureUnknown
        }
    }
}

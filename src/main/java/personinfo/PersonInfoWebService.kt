/*
 * Wraps the person-info API call in an RxJava Single that performs the request with the stored
 * token and maps HTTP outcomes to ApiException codes.
 */
package personinfo

import app.auth.model.PersonInfoResponse
import com.app.api.ApiException
import app.network.ApiService
import provider.AppProvider
import com.app.App
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.core.SingleEmitter
import java.io.IOException
import java.net.HttpURLConnection

class PersonInfoWebService(private val api: app.network.ApiService) {

    @Throws(IOException::class, ApiException::class)
    private fun requestPersonInfo(e: SingleEmitter<PersonInfoResponse>) {
        val result = api.getPersonInfo(
            AppProvider.from(App.getContext())
                .solnotoToken
        )
            .execute()
        // A successful response with a null body falls through to the last branch and ends as
        // ApiException(-1).
        if (result.isSuccessful && result.body() != null) {
            e.onSuccess(result.body()!!)
        }
        else if (result.code() == HttpURLConnection.HTTP_NOT_FOUND) {
            // Thrown instead of emitted; Single.create catches exceptions from its callback and
            // delivers them as the error.
            throw ApiException(2)
        }
        else if (result.code() == HttpURLConnection.HTTP_UNAUTHORIZED) {
            e.onError(ApiException(3))
        }
        else if (result.code() >= 500) {
            e.onError(ApiException(1))
        }
        else {
            e.onError(ApiException(-1))
        }
    }

    fun createRequest(): Single<PersonInfoResponse> {
        // Nothing is sent until subscription, and each subscription sends a new request.
        return Single.create(this::requestPersonInfo)
    }
}

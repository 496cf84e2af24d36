package app.auth

import api.errors.ResponseException
import app.result.util.ResultUtils
import app.ui.state.UiState
import io.reactivex.Single
import org.json.JSONObject
import remote.PhoneDataSource
import y7.b_2
import y7.c_2

class OnlineEmailValidatorDatasource(
    private val api: PhoneDataSource
) {

    fun validate(email: String): Single<UiState> {
        return Single.create { emitter ->
            // the block runs synchronously; c(...) unwraps a success or ends the block with the failure
            val result = z7.a_2.a {
                val response = c(ResultUtils.runCatching { api.validateEmail(email).execute() })
                c(
                    when {
                        // Only 200 means valid. Any other 2xx falls through to
                        // UnknownResponseCode.
                        response.code() == 200 -> c_2.c(UiState.Visible)
                        response.code() == 422 -> {
                            // Reads error.code from the 422 JSON body. A missing body or key
                            // throws.
                            val code = JSONObject(response.errorBody()!!.string()).getJSONObject("error")
                                .getInt("code")
                            when (code) {
                                3 -> c_2.c(UiState.Success)
                                11 -> c_2.c(UiState.Empty)
                                16 -> c_2.c(UiState.Loading)
                                else -> c_2.c(UiState.Hidden)
                            }
                        }
                        // A 5xx fails with EmptyResponse. Any code other than 200, 422 or 5xx
                        // fails with UnknownResponseCode carrying that code.
                        response.code() >= 500 -> c_2.b(ResponseException.EmptyResponse)
                        else -> c_2.b(ResponseException.UnknownResponseCode(response.code()))
                    }
                )
            }

            when (result) {
                is b_2.c_2 -> emitter.onSuccess(result.d())
                is b_2.b_3 -> if (!emitter.isDisposed) emitter.onError(result.d())
            }
        }
    }

    companion object
}

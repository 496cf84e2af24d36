/*
 * Asks the server whether an email is acceptable and turns the answer into a UiState inside a
 * Single. The request and the status mapping are chained as Results through ResultBinding, so an
 * exception from the call becomes a failure and a mapped failure ends the block early. The final
 * Result is then unpacked into onSuccess or onError.
 */
package app.auth

import api.errors.ResponseException
import app.result.util.ResultUtils
import app.ui.state.UiState
import io.reactivex.rxjava3.core.Single
import org.json.JSONObject
import binding.ResultBinding
import network.PhoneDataSource
import result.Result
import result.ResultFactory

class OnlineEmailValidatorDatasource internal constructor(
    private val api: PhoneDataSource
) {

    fun validate(email: String): Single<UiState> {
        return Single.create { emitter ->
            // the block runs synchronously; bind(...) unwraps a success or ends the block with the failure
            val result = ResultBinding.binding {
                val response = bind(ResultUtils.runCatching { api.validateEmail(email).execute() })
                bind(
                    when {
                        response.code() == 200 -> ResultFactory.success(UiState.Visible)
                        response.code() == 422 -> {
                            // A 422 carries a JSON body whose error.code selects the state; for
                            // example, code 11 yields UiState.Empty and any unlisted code yields
                            // UiState.Hidden.
                            val code = JSONObject(response.errorBody()!!.string()).getJSONObject("error")
                                .getInt("code")
                            when (code) {
                                3 -> ResultFactory.success(UiState.Success)
                                11 -> ResultFactory.success(UiState.Empty)
                                16 -> ResultFactory.success(UiState.Loading)
                                else -> ResultFactory.success(UiState.Hidden)
                            }
                        }
                        // Statuses other than 200 and 422 fail: 500 and above as EmptyResponse,
                        // and anything else, such as 404, as UnknownResponseCode with that status.
                        response.code() >= 500 -> ResultFactory.failure(ResponseException.EmptyResponse)
                        else -> ResultFactory.failure(ResponseException.UnknownResponseCode(response.code()))
                    }
                )
            }

            when (result) {
                is Result.Success -> emitter.onSuccess(result.value)
                is Result.Failure -> if (!emitter.isDisposed) emitter.onError(result.value)
            }
        }
    }

    companion object
}

/*
 * Registers a user by phone, one-time code, name and password, and turns the HTTP reply into a
 * LoginResult delivered through an RxJava Single. register defers the work to subscription, where
 * registerOnSubscribe makes a blocking call, picks a mapper by status code and hands the outcome
 * to the emitter. A rejected code (422) is emitted as a normal value carrying LoginResult.Failure
 * with a status read from the error body. Server errors and other unexpected codes become stream
 * errors.
 */
package phone.registration

import api.errors.ResponseException
import app.auth.model.AuthResponse
import app.authorization.LoginResult
import app.authorization.StatusPhoneRegistration
import app.result.util.ResultUtils
import auth.credentials.toFullNumber
import binding.ResultBinding
import com.app.authorization.phone.model.Phone
import network.PhoneDataSource
import device.DeviceIdDataSource
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.core.SingleEmitter
import org.json.JSONObject
import phone.PhoneRegistrationRequest
import result.Result
import result.ResultFactory
import retrofit2.Response

/**
 * Шлюз API для регистрации по телефону и коду. Выполняет запрос и мапит
 * HTTP-код и тело ответа в [LoginResult]; неожиданные коды — в failure.
 */
internal class PhoneRegisterGateway(
    private val api: PhoneDataSource,
    private val deviceIdDataSource: DeviceIdDataSource
) : PhoneRegistrationApi {
    companion object {
        private const val REJECTED_CODE_ERROR = 422
        private const val SERVER_ERROR = 500
    }

    /**
     * Single.create runs the lambda once per subscriber, so each subscription sends its own
     * registration request.
     */
    override fun register(phone: Phone, code: String, name: String, password: String): Single<LoginResult> {
        return Single.create { emitter -> registerOnSubscribe(phone, code, name, password, emitter) }
    }

    private fun registerOnSubscribe(
        phone: Phone, code: String, name: String, password: String,
        emitter: SingleEmitter<LoginResult>
    ) {
        val result = ResultBinding.binding {
            val response = bind(ResultUtils.runCatching {
                callRegisterApi(phone, code, name, password)
            })
            // The mappers run only after the call returned a response, and each of them yields a
            // result for this bind.
            bind(
                when {
                    // Only exactly 200 counts as success, so 201 or 204 are reported as UnknownResponseCode.
                    response.code() == 200 -> mapSuccess(response)
                    response.code() == REJECTED_CODE_ERROR -> mapRejectedCodeError(response)
                    // Every status of 500 or above becomes EmptyResponse; codes from 201 to 499
                    // other than 422 fall through to UnknownResponseCode.
                    response.code() >= SERVER_ERROR -> mapServerError()
                    else -> mapUnknownError(response.code())
                }
            )
        }

        // A 422 reaches this point as Success, so subscribers receive it through onSuccess with a
        // LoginResult.Failure inside, not through onError.
        when (result) {
            is Result.Success -> emitter.onSuccess(result.value)
            is Result.Failure -> {
                // isDisposed() reports whether the emitter is already disposed
                if (!emitter.isDisposed()) {
                    emitter.onError(result.value)
                }
            }
        }
    }

    private fun callRegisterApi(
        phone: Phone,
        code: String,
        name: String,
        password: String,
    ): Response<AuthResponse> {
        val fullPhone = phone.toFullNumber()
        // The device id is fetched on every call and sent with the request.
        val deviceId = deviceIdDataSource.getDeviceId()
        val body = PhoneRegistrationRequest(
            fullPhone,
            code,
            name,
            password,
            deviceId
        )
        // execute() blocks the subscribing thread until the server answers, so callers choose that
        // thread through the Single's scheduler.
        return api.register(body).execute()
    }

    private fun mapSuccess(response: Response<AuthResponse>) =
        ResultFactory.success(LoginResult.Success(response.body()!!))

    // The error body carries the registration error code under "error.code".
    private fun mapRejectedCodeError(response: Response<AuthResponse>) =
        response.errorBody()!!.string().let { errorBody ->
            val status = when (JSONObject(errorBody).getJSONObject("error").getInt("code")) {
                // Codes 4, 5, 27 and 29 get their own statuses; any other value, for example 12,
                // maps to Other.
                4 -> StatusPhoneRegistration.Code4
                5 -> StatusPhoneRegistration.Code5
                27 -> StatusPhoneRegistration.Code27
                29 -> StatusPhoneRegistration.Code29
                else -> StatusPhoneRegistration.Other
            }
            // The server reply was understood, so the failure travels as a successful result
            // value.
            ResultFactory.success(LoginResult.Failure(status))
        }

    /**
     * The actual status is kept, so a 404 becomes UnknownResponseCode(404).
     */
    private fun mapUnknownError(code: Int) =
        ResultFactory.failure(ResponseException.UnknownResponseCode(code))

    /**
     * The actual status is dropped, so 500 and 503 both become the same EmptyResponse.
     */
    private fun mapServerError() =
        ResultFactory.failure(ResponseException.EmptyResponse)
}

/*
 * Wraps phone HTTP calls in RxJava Singles and turns each response status into a domain result.
 * Each method builds a Single whose lambda runs when subscribed: it executes the call
 * synchronously, then maps the status inside a ResultBinding. Status 200 gives a success value.
 * Where a method handles 422, the int "code" inside the error body's "error" object picks a state.
 * Status 500 and above becomes EmptyResponse, and any other status becomes UnknownResponseCode.
 * Successes go to onSuccess, and failures go to onError only while the subscriber is not disposed.
 */
package phone.registration

import api.errors.ResponseException
import app.authorization.CodeVerificationState
import app.authorization.PhoneAccountResult
import app.authorization.PhoneCodeListResponse
import app.authorization.PhoneRegistrationResult
import auth.credentials.toFullNumber
import binding.ResultBinding
import app.result.util.ResultUtils.runCatching as resultOf
import com.app.authorization.phone.model.Phone
import io.reactivex.rxjava3.core.Single
import network.PhoneDataSource
import org.json.JSONObject
import result.Result
import result.ResultFactory

/**
 * The only state is the injected api. This class adds the status interpretation and the Rx
 * delivery around its calls.
 */
internal class PhoneRegistrationDataSource(
  private val api : PhoneDataSource
) {
  /**
   * Status 200 gives VerifiedCodeState. For 422, error code 29 gives PendingCodeState and any
   * other code gives ExpiredCodeState.
   */
  fun verifyCode(phone : Phone, code : String) : Single<CodeVerificationState> {
    return Single.create { emission ->
      val result = ResultBinding.binding {
        // resultOf wraps the blocking execute(), and bind() unwraps it so the status mapping below
        // sees the response itself.
        val response = resultOf { api.verify(formatPhone(phone), code).execute() }.bind()
        // Example: status 503 falls in 500..Int.MAX_VALUE and becomes EmptyResponse, while 404
        // becomes UnknownResponseCode(404).
        when (response.code()) {
          200 -> ResultFactory.success(CodeVerificationState.VerifiedCodeState)
          // The error body is read once as a string and must hold an "error" object with an int
          // "code".
          422 -> response.errorBody() !!.let { errorBody ->
            val errorJson = JSONObject(errorBody.string()).getJSONObject("error")
            // Every 422 outcome is wrapped as a success, so subscribers get it through onSuccess
            // and must inspect the value rather than expect onError.
            when (errorJson.getInt("code")) {
              29   -> ResultFactory.success(CodeVerificationState.PendingCodeState)
              else -> ResultFactory.success(CodeVerificationState.ExpiredCodeState)
            }
          }

          in 500..Int.MAX_VALUE -> ResultFactory.failure(ResponseException.EmptyResponse)
          else                  -> ResultFactory.failure(ResponseException.UnknownResponseCode(response.code()))
        }.bind()
      }
      // The binding's outcome is delivered once. Success is emitted without a disposal check,
      // while a failure is dropped if the subscriber has already disposed.
      when (result) {
        is Result.Success -> {
          emission.onSuccess(result.value)
        }
        is Result.Failure -> {
          // isDisposed() tells whether the subscriber has already disposed
          if (!emission.isDisposed()) {
            emission.onError(result.value)
          }
        }
      }
    }
  }

  /**
   * Every phone-taking method sends the phone in its full-number form through this helper.
   */
  private fun formatPhone(phone : Phone) : String {
    return phone.toFullNumber()
  }

  /**
   * This method takes no input and has no 422 branch, so a 422 status becomes
   * UnknownResponseCode(422).
   */
  fun fetchPhoneCodes() : Single<PhoneCodeListResponse> {
    return Single.create { emission ->
      val result = ResultBinding.binding {
        val response = resultOf { api.fetchCodes().execute() }.bind()
        when (response.code()) {
          // On 200 the decoded body itself is the emitted value.
          200                   -> ResultFactory.success(response.body() !!)
          in 500..Int.MAX_VALUE -> ResultFactory.failure(ResponseException.EmptyResponse)
          else                  -> ResultFactory.failure(ResponseException.UnknownResponseCode(response.code()))
        }.bind()
      }
      when (result) {
        is Result.Success -> {
          emission.onSuccess(result.value)
        }
        is Result.Failure -> {
          // isDisposed() tells whether the subscriber has already disposed
          if (!emission.isDisposed()) {
            emission.onError(result.value)
          }
        }
      }
    }
  }

  /**
   * For 200 this method returns Success with the phone and the body's retryInterval. For 422,
   * codes 27, 28 and 31 map to Sending, Idle and CodeSent, and any other code maps to Failed.
   */
  fun sendVerificationCode(phone : Phone) : Single<PhoneRegistrationResult> {
    return Single.create { emission ->
      val result = ResultBinding.binding {
        val response = resultOf { api.sendCode(formatPhone(phone)).execute() }.bind()
        when (response.code()) {
          200 -> ResultFactory.success(
            PhoneRegistrationResult.Success(
              phone,
              retryInterval = response.body() !!.retryInterval
            )
          )

          422 -> response.errorBody() !!.let { errorBody ->
            val errorJson = JSONObject(errorBody.string()).getJSONObject("error")
            // Example: a 422 whose error code is 28 emits Idle as a success, and code 40 emits
            // Failed.
            when (errorJson.getInt("code")) {
              27   -> ResultFactory.success(PhoneRegistrationResult.Sending)
              28   -> ResultFactory.success(PhoneRegistrationResult.Idle)
              31   -> ResultFactory.success(PhoneRegistrationResult.CodeSent)

              else ->
                ResultFactory.success(PhoneRegistrationResult.Failed)
            }
          }

          in 500..Int.MAX_VALUE -> ResultFactory.failure(ResponseException.EmptyResponse)
          else                  -> ResultFactory.failure(ResponseException.UnknownResponseCode(response.code()))
        }.bind()
      }
      when (result) {
        is Result.Success -> {
          emission.onSuccess(result.value)
        }
        is Result.Failure -> {
          // isDisposed() tells whether the subscriber has already disposed
          if (!emission.isDisposed()) {
            emission.onError(result.value)
          }
        }
      }
    }
  }

  /**
   * For 200 this method returns ActivePhoneAccount for the phone. For 422, codes 9, 27 and 32 give
   * PhoneAccountNotFound, Loading and AccountAdditionRequired, and other codes give Failed.
   */
  fun validatePhone(phone : Phone) : Single<PhoneAccountResult> {
    return Single.create { emission ->
      val result = ResultBinding.binding {
        val response = resultOf { api.validate(formatPhone(phone)).execute() }.bind()
        when (response.code()) {
          200 -> ResultFactory.success(
            PhoneAccountResult.ActivePhoneAccount(
              phone
            )
          )

          422 -> response.errorBody() !!.let { errorBody ->
            val errorJson = JSONObject(errorBody.string()).getJSONObject("error")
            // Example: a 422 with code 32 emits AccountAdditionRequired(phone) as a success, so
            // callers must branch on the value.
            when (errorJson.getInt("code")) {
              9    -> ResultFactory.success(
                PhoneAccountResult.PhoneAccountNotFound(
                  phone
                )
              )

              27   -> ResultFactory.success(PhoneAccountResult.Loading)
              32   -> ResultFactory.success(
                PhoneAccountResult.AccountAdditionRequired(
                  phone
                )
              )

              else ->
                ResultFactory.success(PhoneAccountResult.Failed)
            }
          }

          in 500..Int.MAX_VALUE -> ResultFactory.failure(ResponseException.EmptyResponse)
          else                  -> ResultFactory.failure(ResponseException.UnknownResponseCode(response.code()))
        }.bind()
      }
      when (result) {
        is Result.Success -> {
          emission.onSuccess(result.value)
        }
        is Result.Failure -> {
          // isDisposed() tells whether the subscriber has already disposed
          if (!emission.isDisposed()) {
            emission.onError(result.value)
          }
        }
      }
    }
  }

  companion object
}

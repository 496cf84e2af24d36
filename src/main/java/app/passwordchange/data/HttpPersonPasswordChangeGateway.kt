/*
 * Sends a password change over HTTP and reports the outcome through a Single. Nothing runs until
 * subscription, because Single.create then calls emitSaveResult on the subscribing thread. The
 * Retrofit call there blocks. A non-success response's error code becomes a PasswordChangeError,
 * and a thrown exception becomes an error signal.
 */
package app.passwordchange.data

import app.result.util.ResultUtils.runCatching as catchEither
import binding.ResultBinding
import com.app.model.ErrorResponse
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.core.SingleEmitter
import network.PhoneDataSource
import passwordchange.PasswordChangeError
import passwordchange.PasswordChangeMapper
import passwordchange.PasswordChangeRequest
import passwordchange.PasswordChangeRequestImpl
import result.Result
import result.ResultFactory
import retrofit2.Response

internal class HttpPersonPasswordChangeGateway(private val api: PhoneDataSource) : PersonPasswordChangeGateway {

	override fun saveNewPassword(request: PasswordChangeRequest): Single<Result<PasswordChangeError, Unit>> {
		return Single.create { emitSaveResult(request, emitter = it) }
	}

	private fun emitSaveResult(request: PasswordChangeRequest, emitter: SingleEmitter<Result<PasswordChangeError, Unit>>) {
		// Left holds a thrown failure, Right holds the mapped server answer
		val result = ResultBinding.binding<Throwable, Result<PasswordChangeError, Unit>> {
			// If executeSave throws, for example on a network failure, bind() leaves the block at
			// once with that Throwable.
			val response = catchEither { executeSave(request) }.bind()
			if (!response.isSuccessful) {
				// Error code 5 maps to InvalidCode; a missing error body or any other code gives
				// Unknown.
				return@binding when (response.errorBody()?.string()?.let { ErrorResponse.newInstance(it) }?.code) {
					5    -> ResultFactory.failure(PasswordChangeError.InvalidCode)
					else -> ResultFactory.failure(PasswordChangeError.Unknown)
				}
			}
			ResultFactory.success(Unit)
		}

		// A thrown failure is passed on only when emitter.isDisposed() is false.
		when (result) {
			is Result.Failure -> if (emitter.isDisposed().not()) emitter.onError(result.value)
			is Result.Success -> emitter.onSuccess(result.value)
		}
	}

	/**
	 * Runs the request synchronously, so a failed network call throws instead of returning a
	 * response.
	 */
	private fun executeSave(request: PasswordChangeRequest): Response<*> {
		val payload = when (request) {
			is PasswordChangeRequestImpl -> request
		}

		return api.changePassword(
			data = PasswordChangeMapper.map(payload)
		).execute()
	}
}

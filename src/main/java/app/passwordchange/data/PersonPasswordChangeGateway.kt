/*
 * Saves a new password; the Single yields either a PasswordChangeError failure or Unit on success.
 */
package app.passwordchange.data

import result.Result
import io.reactivex.rxjava3.core.Single
import passwordchange.PasswordChangeError
import passwordchange.PasswordChangeRequest

interface PersonPasswordChangeGateway {
	fun saveNewPassword(
		request: PasswordChangeRequest
	): Single<Result<PasswordChangeError, Unit>>
}

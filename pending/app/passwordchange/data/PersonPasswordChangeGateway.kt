package app.passwordchange.data

import arrow.core.Either
import f70.t_2
import passwordchange.PasswordChangeError
import passwordchange.PasswordChangeRequest

interface PersonPasswordChangeGateway {
	/**
	 * A server refusal arrives as Left; a thrown call failure arrives as an error.
	 */
	fun saveNewPassword(
		request: PasswordChangeRequest
	): t_2<Either<PasswordChangeError, Unit>>
}

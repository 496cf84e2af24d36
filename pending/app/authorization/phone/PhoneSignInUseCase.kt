package app.authorization.phone

import app.backup.error.BackupException
import app.core.NetworkConnectionRepository
import auth.credentials.PersonPassword
import com.app.authorization.phone.model.Phone

class PhoneSignInUseCase(
    private val repository: PhoneSignInRepository,
    private val networkConnectionRepository: NetworkConnectionRepository,
) {
    /**
     * Offline, returns the f70.a_2.q value built from BackupException(7) without calling the
     * repository. Online, it wraps password in PersonPassword.
     */
    fun signIn(phone: Phone, password: String): f70.a_2 {
        return (if (networkConnectionRepository.isConnected)
            repository.signIn(phone, PersonPassword(password))
        else
            f70.a_2.q(BackupException(7))
        )
    }
}

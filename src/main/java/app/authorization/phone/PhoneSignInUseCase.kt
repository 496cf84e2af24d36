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
     * Offline, returns the io.reactivex.rxjava3.core.Completable.error value built from BackupException(7) without calling the
     * repository. Online, it wraps password in PersonPassword.
     */
    fun signIn(phone: Phone, password: String): io.reactivex.rxjava3.core.Completable {
        return (if (networkConnectionRepository.isConnected)
            repository.signIn(phone, PersonPassword(password))
        else
            io.reactivex.rxjava3.core.Completable.error(BackupException(7))
        )
    }
}

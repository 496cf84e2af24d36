package contract

/**
 * Registers a person by email, name and password, and checks the name and password as they are
 * typed, reporting to its view.
 */
interface RegistrationPresenterContract {

    fun attachView(view: RegistrationView?)

    fun detachView()

    fun register(userAgreementConsent: Boolean, email: String, name: String, password: String)

    fun validatePassword(password: String)

    fun validateName(name: String)

    fun checkPasswordAvailable(password: String)

    fun checkNameAvailable(name: String)
}

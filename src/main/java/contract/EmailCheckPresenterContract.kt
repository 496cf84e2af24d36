package contract

/**
 * Checks the email typed on the registration screen and reports the outcome to its view.
 */
interface EmailCheckPresenterContract {

    fun resetView()

    fun attachView(view: EmailCheckView)

    fun detachView()

    fun validateEmail(email: String)
}

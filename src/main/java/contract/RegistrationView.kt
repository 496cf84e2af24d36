package contract

/**
 * The registration form as RegistrationPresenter drives it: one flag per field error, progress and
 * the outcome.
 */
interface RegistrationView {

    fun setNameFormatErrorVisible(visible: Boolean)

    fun setNameTakenErrorVisible(visible: Boolean)

    fun setNameEmptyErrorVisible(visible: Boolean)

    fun setPasswordFormatErrorVisible(visible: Boolean)

    fun setPasswordTakenErrorVisible(visible: Boolean)

    fun setPasswordEmptyErrorVisible(visible: Boolean)

    fun showProgress()

    fun hideProgress()

    fun showRegistrationSuccess()

    fun showGenericError()

    fun showUnknownError()
}

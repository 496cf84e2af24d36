package contract

/**
 * The email field of the registration screen as EmailCheckPresenter drives it.
 */
interface EmailCheckView {

    fun clearState()

    fun showLoading()

    fun hideLoading()

    fun showIdleState(email: String)

    fun showEmailInvalid()

    fun showEmailChecked()

    fun showServerError()

    fun hideStatus()

    fun showNoConnectionError()
}

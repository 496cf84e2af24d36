package signup

/**
 * The name-and-password step of the email registration as NameAndPasswordPresenter drives it.
 * Each set call with false clears whatever error its field shows.
 */
interface NameAndPasswordView {

    fun setNameSymbolsError(isVisible: Boolean)

    fun setPasswordTooShort(isVisible: Boolean)

    fun setPasswordTooLong(isVisible: Boolean)

    fun setPasswordSymbolsError(isVisible: Boolean)

    fun setNameTooShort(isVisible: Boolean)

    fun setNameTooLong(isVisible: Boolean)

    fun openTerms()

    fun openPrivacy()

    fun showProgress()

    fun hideProgress()

    fun onSignUpSuccess()

    fun showNoConnectionDialog()

    fun showGenericErrorDialog()
}

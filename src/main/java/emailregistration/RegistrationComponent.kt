package emailregistration

import api.ApiServiceProvider
import app.auth.OnlineEmailValidatorDatasource
import app.authorization.validation.LocalEmailValidator
import app.registration.EmailCheckPresenter
import com.app.App
import validation.EmailValidator

/**
 * Fills the email step of the email registration: its presenter checks the email on the device,
 * then with the server's person/registration/email/validate.
 */
class RegistrationComponent(private val app: App) {

    fun inject(fragment: RegistrationByEmailFragment) {
        val validator = EmailValidator(
            LocalEmailValidator(),
            OnlineEmailValidatorDatasource(ApiServiceProvider.getPhoneDataSource())
        )
        fragment.setPresenter(EmailCheckPresenter(validator, app.networkConnectionRepository))
    }
}

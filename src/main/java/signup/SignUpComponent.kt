package signup

import api.ApiServiceProvider
import app.authorization.validation.PasswordValidator
import com.app.App
import com.app.registration.email.ui.NameAndPasswordFragment
import device.DeviceIdDataSource

/**
 * Fills the name-and-password step of the email registration: its presenter registers through the
 * app's API service with the app's session token and this device's id.
 */
class SignUpComponent(private val app: App) {

    fun inject(fragment: NameAndPasswordFragment) {
        val deviceIds = DeviceIdDataSource(app.contentResolver)
        fragment.setPresenter(
            NameAndPasswordPresenter(
                ApiServiceProvider.createApiService(app),
                app.tokenDataSource,
                deviceIds::getDeviceId,
                PasswordValidator()
            )
        )
    }
}

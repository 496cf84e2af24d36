package repository

import auth.AuthSession
import com.app.authorization.phone.model.PhoneCode
import io.reactivex.rxjava3.core.Single
import network.PhoneDataSource
import phone.registration.PhoneRegistrationDataSource

/**
 * The countries' phone codes that a phone number can be entered with, as the server lists them.
 * tokenDataSource is the session the calls are made for; the client of [authApi] sends its token.
 */
class CountryCodesRepository internal constructor(
    authApi: PhoneDataSource,
    tokenDataSource: AuthSession
) {

    private val phoneDataSource = PhoneRegistrationDataSource(authApi)

    /**
     * Fails with ResponseException.EmptyResponse on a server error, like the other phone calls.
     */
    fun getCountryCodes(): Single<List<PhoneCode>> =
        phoneDataSource.fetchPhoneCodes()
            .map { response -> response.info.map { PhoneCode(it.title, it.code, it.numberLength, it.flagImage) } }
}

package auth.di

import api.ApiServiceProvider
import app.auth.AuthRepository
import authdata.LocalAuthDataKeeper
import app.auth.IsLoginUseCase
import app.authorization.phone.PhoneSignInRepository
import app.authorization.phone.PhoneSignInUseCase
import app.login.AuthMethodsViewBinder
import app.login.LoginViewBinder
import com.app.App
import com.app.authorization.ui.AuthorizationActivity
import com.app.authorization.ui.AuthorizationMethodsActivity
import domain.AuthInteractor
import personinfo.PersonInfoRepositoryImpl
import personinfo.PersonInfoStorage
import personinfo.PersonInfoWebService
import token.TokenRepository

/**
 * The sign-in graph that the account screens are injected from: the auth repository and
 * interactor over the app's API service, session and person-info store.
 */
class AuthorizationComponent(private val app: App) {

    /**
     * Signs in and out through the app's API service, keeping the tokens in the app's session and
     * the person's info in its store.
     */
    fun authRepository(): AuthRepository {
        val session = app.tokenDataSource
        val api = ApiServiceProvider.createApiService(app)
        val repositories = AuthRepositoryModule()
        val personInfoRepository = PersonInfoRepositoryImpl(PersonInfoStorage.getInstance(app), PersonInfoWebService(api))
        val authService = repositories.provideAuthService(
            session, api, repositories.provideDeviceIdDataSource(app.contentResolver)
        )
        return repositories.provideAuthRepository(
            authService, session, personInfoRepository, LocalAuthDataKeeper(session, personInfoRepository)
        )
    }

    fun authInteractor(): AuthInteractor =
        AuthRepositoryModule().provideAuthInteractor(authRepository(), app.networkConnectionRepository)

    /**
     * Gives the sign-in methods screen its presenter, which sends the person on to the main screen
     * once a session exists.
     */
    fun inject(activity: AuthorizationMethodsActivity) {
        AuthMethodsViewBinder.bind(
            activity,
            LoginPresenterModule().provideLoginPresenter(
                IsLoginUseCase(TokenRepository(app.tokenDataSource))
            )
        )
    }

    /**
     * Gives the email sign-in screen its presenter over the auth interactor.
     */
    fun inject(activity: AuthorizationActivity) {
        LoginViewBinder.bind(activity, AuthPresenterModule().provideAuthPresenter(authInteractor()))
    }

    /**
     * Signs a phone account in with its password through the auth repository, when online.
     */
    fun phoneSignInUseCase(): PhoneSignInUseCase =
        PhoneSignInUseCase(
            authRepository() as PhoneSignInRepository,
            app.networkConnectionRepository
        )
}

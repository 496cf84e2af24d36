package auth.di

import api.ApiServiceProvider
import app.auth.AuthRepository
import authdata.LocalAuthDataKeeper
import com.app.App
import domain.AuthInteractor
import personinfo.PersonInfoRepositoryImpl
import personinfo.PersonInfoStorage
import personinfo.PersonInfoWebService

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
}

/*
 * Factory methods that assemble the authentication stack layer by layer. They build a device-id
 * source read through a ContentResolver, then an auth service over an AuthSession, the ApiService
 * and that id source. Next comes a repository over the service, an AuthSession, person info and
 * locally kept auth data, and finally an interactor over the repository and network-connection
 * state. Each method only constructs and returns a new object, so a caller must feed each product
 * into the next in that order.
 */
package auth.di

import android.content.ContentResolver
import app.network.ApiService
import app.auth.AuthRepository
import app.auth.AuthRepositoryImpl
import app.auth.AuthService
import app.auth.AuthServiceImpl
import app.core.NetworkConnectionRepository
import device.DeviceIdDataSource
import device.DeviceIdDataSource as DeviceIdSource
import domain.AuthInteractor
import domain.AuthInteractorImpl
import authdata.LocalAuthDataKeeper
import personinfo.PersonInfoRepository
import auth.AuthSession

class AuthRepositoryModule {

    fun provideDeviceIdDataSource(
        contentResolver: ContentResolver
    ): DeviceIdSource {
        return DeviceIdDataSource(contentResolver)
    }

    fun provideAuthService(
        tokenDataSource: AuthSession,
        solnotoApi: ApiService,
        deviceIdDataSource: DeviceIdSource
    ): AuthService {
        return AuthServiceImpl(tokenDataSource, solnotoApi, deviceIdDataSource)
    }

    fun provideAuthRepository(
        authService: AuthService,
        tokenDataSource: AuthSession,
        personInfoRepository: PersonInfoRepository,
        localAuthDataKeeper: LocalAuthDataKeeper
    ): AuthRepository {
        return AuthRepositoryImpl(
            authService,
            tokenDataSource,
            personInfoRepository,
            localAuthDataKeeper
        )
    }

    fun provideAuthInteractor(
        authRepository: AuthRepository,
        networkConnectionRepository: NetworkConnectionRepository
    ): AuthInteractor {
        return AuthInteractorImpl(authRepository, networkConnectionRepository)
    }
}

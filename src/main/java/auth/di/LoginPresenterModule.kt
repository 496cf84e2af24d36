/*
 * Builds a LoginPresenterImpl from an IsLoginUseCase and returns it typed as the LoginPresenter2
 * interface.
 */
package auth.di

import app.login.LoginPresenter2
import app.login.LoginPresenterImpl
import app.auth.IsLoginUseCase

class LoginPresenterModule {

    fun provideLoginPresenter(
        isLoginUseCase: IsLoginUseCase
    ): LoginPresenter2 {
        return LoginPresenterImpl(isLoginUseCase)
    }
}

/*
 * Creates a LoginPresenter around the given AuthInteractor and hands it out typed as LoginView.
 */
package auth.di

import app.login.LoginPresenter
import app.login.LoginView
import domain.AuthInteractor

class AuthPresenterModule {

    fun provideAuthPresenter(authInteractor: AuthInteractor): LoginView {
        return LoginPresenter(authInteractor)
    }
}

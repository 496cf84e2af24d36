/*
 * Holds the login view between attach and detach and forwards loading calls to it. When the user
 * is already logged in, attaching navigates to the main screen at once.
 */
package app.login

import app.auth.IsLoginUseCase

class LoginPresenterImpl(
  private val isLoginUseCase: IsLoginUseCase
) : LoginPresenter2 {

  private var view: LoginView2? = null

  override fun detachView() {
    view = null
  }

  override fun attachView(view: LoginView2) {
    this.view = view
    if (isLoginUseCase()) {
      this.view?.navigateToMain()
    }
  }

  override fun startLoading() {
    view?.showLoading()
  }

  override fun stopLoading() {
    view?.hideLoading()
  }

}

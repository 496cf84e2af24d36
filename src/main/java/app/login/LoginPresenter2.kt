/*
 * Presenter contract for the login screen, covering view attachment and loading indicator control.
 */
package app.login

interface LoginPresenter2 {
  fun attachView(view: LoginView2)

  fun detachView()

  fun startLoading()

  fun stopLoading()
}

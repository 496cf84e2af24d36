/*
 * Callbacks the login presenter drives: the loading indicator and navigation to main.
 */
package app.login

interface LoginView2 {

  fun showLoading()

  fun hideLoading()

  fun navigateToMain()
}

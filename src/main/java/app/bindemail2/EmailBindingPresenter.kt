/*
 * Contract for validating and binding an email and password, reporting to an attachable view.
 */
package app.bindemail2

interface EmailBindingPresenter {
    fun attachView(view: EmailBindingView)
    fun detachView()
    fun bindEmail(email: String?, password: String?)
}

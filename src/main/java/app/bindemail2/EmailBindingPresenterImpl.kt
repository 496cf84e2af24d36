/*
 * Checks email and password locally, then runs the repository's bindEmail in the attached view's
 * lifecycleScope and routes each response to one view method.
 */
package app.bindemail2

import androidx.lifecycle.lifecycleScope
import com.app.bind_email.domain.EmailBindingResponse
import app.bindemail.domain.BindEmailRepository
import kotlinx.coroutines.launch

class EmailBindingPresenterImpl(private val repository: BindEmailRepository): EmailBindingPresenter {
    private var view: EmailBindingView? = null
    override fun attachView(view: EmailBindingView) {
        this.view = view
    }

    override fun detachView() {
        this.view = null
    }

    /**
     * Email is checked first, so with both empty only the email error shows.
     */
    override fun bindEmail(email: String?, password: String?) {
        if (email.isNullOrEmpty())
            view?.showEmptyEmailError()
        else if (password.isNullOrEmpty())
            view?.showEmptyPasswordError()
        else view?.let {
            // lifecycleScope cancels this coroutine when the view's lifecycle is destroyed.
            it.lifecycleScope.launch {
                val response = repository.bindEmail(email, password)
                // The view is read again after the request, so detaching meanwhile drops the
                // result.
                when(response) {
                    // Success also goes to showBindingError; the response argument tells the cases
                    // apart.
                    EmailBindingResponse.Success,
                    EmailBindingResponse.FailureAccessToken,
                    EmailBindingResponse.FailureUnknown,
                    EmailBindingResponse.FailureUserFromSocial,
                    EmailBindingResponse.FailureVerificationChallenge -> view?.showBindingError(response)
                    EmailBindingResponse.FailureInvalidEmail -> view?.showInvalidEmailError()
                    EmailBindingResponse.FailureInvalidPassword -> view?.showInvalidPasswordError()
                }
            }
        }
    }
}

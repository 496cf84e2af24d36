package app.bindemail2

import app.bindemail.EmailBindingDataSourceImpl
import app.bindemail.EmailBindingRepositoryImpl
import com.app.bind_email.presentation.BindEmailPresenter

/**
 * The email-binding screen's graph: the form gets a presenter over the repository, which calls the
 * API through the app's shared service.
 */
class EmailBindingComponent {

    fun inject(fragment: BindEmailPresenter) {
        BindEmailPresenterBinder.attachView(
            fragment,
            EmailBindingPresenterImpl(EmailBindingRepositoryImpl(EmailBindingDataSourceImpl()))
        )
    }
}

/*
 * Runs registration and per-field validation for a view, keeping at most one pipeline at a time in
 * a shared CompositeDisposable. Interactor streams emit RegistrationResult items that are treated
 * as problems. The shared transformer moves each item to the main thread and shows its field error
 * as it arrives. The terminal step (toList or isEmpty) treats "no emissions" as success. A public
 * call starts work only while the set is empty, and completion handlers clear it, so calls made
 * during a running pipeline are dropped.
 */
package app.registration

import contract.RegistrationPresenterContract
import contract.RegistrationView
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableTransformer
import interactor.RegistrationInteractor
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.functions.Consumer
import model.RegistrationResult

class RegistrationPresenter(private val mRegistrationInteractor: RegistrationInteractor) : RegistrationPresenterContract {

    private var view: RegistrationView? = null
    private val disposables = io.reactivex.rxjava3.disposables.CompositeDisposable()

    private val resultConsumer: Consumer<RegistrationResult> = Consumer { handleResult(it) }
    /**
     * Applied through compose in every pipeline, so each result is rendered on the main thread
     * before toList or isEmpty sees it.
     */
    private val resultTransformer = ObservableTransformer<RegistrationResult, RegistrationResult> { applyResultTransform(it) }

    override fun attachView(view: RegistrationView?) {
        this.view = view
    }

    override fun detachView() {
        disposables.clear()
        view = null
    }

    override fun register(userAgreementConsent: Boolean, email: String, name: String, password: String) {
        // New work starts only when disposables.size() returns 0; otherwise the call is ignored and
        // nothing is shown.
        if (disposables.size() == 0) {
            // The format checks run first; registerUser is subscribed only if none of them emits,
            // so any format problem skips the server request, and toList gathers every emitted
            // result.
            val disposable = createRegistrationRequest(userAgreementConsent, email, name, password)
                .switchIfEmpty(mRegistrationInteractor.registerUser(userAgreementConsent, email, name, password))
                .compose(resultTransformer)
                .toList()
                .doOnSubscribe { onRegistrationStarted(it) }
                .doFinally { onRegistrationFinished() }
                .subscribe({ onRegistrationResult(it) }, { onRegistrationError(it) })
            disposables.add(disposable)
        }
    }

    override fun validatePassword(password: String) {
        if (disposables.size() == 0) {
            // isEmpty yields true only when neither check emitted; the rules check is consulted
            // only if the format check emitted nothing.
            val disposable = mRegistrationInteractor.validatePasswordFormat(password)
                .switchIfEmpty(mRegistrationInteractor.validatePasswordRules(password))
                .compose(resultTransformer)
                .isEmpty()
                .subscribe({ onPasswordValidated(it) })
            disposables.add(disposable)
        }
    }

    override fun validateName(name: String) {
        if (disposables.size() == 0) {
            val disposable = mRegistrationInteractor.validateNameFormat(name)
                .switchIfEmpty(mRegistrationInteractor.validateNameRules(name))
                .compose(resultTransformer)
                .isEmpty()
                .subscribe({ onNameValidated(it) })
            disposables.add(disposable)
        }
    }

    override fun checkPasswordAvailable(password: String) {
        if (disposables.size() == 0) {
            // toList keeps the emitted items, but the handler only looks at whether the list is
            // empty.
            val disposable = mRegistrationInteractor.checkPasswordAvailability(password)
                .compose(resultTransformer)
                .toList()
                .subscribe({ onPasswordAvailabilityChecked(it) })
            disposables.add(disposable)
        }
    }

    override fun checkNameAvailable(name: String) {
        if (disposables.size() == 0) {
            val disposable = mRegistrationInteractor.checkNameAvailability(name)
                .compose(resultTransformer)
                .toList()
                .subscribe({ onNameAvailabilityChecked(it) })
            disposables.add(disposable)
        }
    }

    /**
     * concat subscribes each source only after the previous one completes, so consent is checked
     * first and password format last.
     */
    private fun createRegistrationRequest(
        userAgreementConsent: Boolean, email: String, name: String, password: String
    ): Observable<RegistrationResult> = Observable.concat(
        mRegistrationInteractor.validateConsent(userAgreementConsent),
        mRegistrationInteractor.validateEmailFormat(email),
        mRegistrationInteractor.validateNameFormat(name),
        mRegistrationInteractor.validatePasswordFormat(password)
    )

    private fun hideNameErrors() {
        view?.setNameFormatErrorVisible(false)
        view?.setNameTakenErrorVisible(false)
        view?.setNameEmptyErrorVisible(false)
    }

    private fun hidePasswordErrors() {
        view?.setPasswordFormatErrorVisible(false)
        view?.setPasswordTakenErrorVisible(false)
        view?.setPasswordEmptyErrorVisible(false)
    }

    private fun onNameValidated(valid: Boolean) {
        // Clearing removes this pipeline's own disposable so the next call passes the size check;
        // when valid is false, the errors handleResult showed stay visible.
        disposables.clear()
        if (valid) hideNameErrors()
    }

    private fun onNameAvailabilityChecked(list: MutableList<RegistrationResult>) {
        disposables.clear()
        if (list.isEmpty()) hideNameErrors()
    }

    private fun onPasswordValidated(valid: Boolean) {
        disposables.clear()
        if (valid) hidePasswordErrors()
    }

    private fun onPasswordAvailabilityChecked(list: MutableList<RegistrationResult>) {
        disposables.clear()
        if (list.isEmpty()) hidePasswordErrors()
    }

    private fun onRegistrationStarted(subscription: Disposable) {
        view?.showProgress()
    }

    private fun onRegistrationFinished() {
        view?.hideProgress()
        disposables.clear()
    }

    private fun onRegistrationResult(list: MutableList<RegistrationResult>) {
        // An empty list means nothing was emitted by any validator or by registerUser, the only
        // case reported as success; non-empty lists were already rendered item by item in
        // handleResult.
        if (list.isEmpty()) {
            view?.showRegistrationSuccess()
        }
    }

    /**
     * Any error from the validators or registerUser ends here with one generic message, while
     * doFinally still hides progress and clears the set.
     */
    private fun onRegistrationError(error: Throwable) {
        view?.showGenericError()
    }

    private fun applyResultTransform(upstream: Observable<RegistrationResult>): Observable<RegistrationResult> = upstream
        .observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
        .doOnNext(resultConsumer)

    private fun handleResult(result: RegistrationResult) {
        view?.run {
            // Each result code shows the matching field error on the view
            when (result.code) {
                // Two codes each map to the password format error and two to the name format
                // error; 14 shows the generic error, and any unlisted code shows the unknown
                // error.
                6 -> setPasswordEmptyErrorVisible (true)
                4 -> setPasswordTakenErrorVisible (true)
                0 -> setPasswordFormatErrorVisible (true)
                5 -> setPasswordFormatErrorVisible (true)
                10 -> setNameEmptyErrorVisible (true)
                8 -> setNameTakenErrorVisible (true)
                2 -> setNameFormatErrorVisible (true)
                9 -> setNameFormatErrorVisible (true)
                14 -> showGenericError()
                else -> showUnknownError()
            }
        }
    }

    companion object {
        private val tag = RegistrationPresenter::class.java.canonicalName
    }
}

/*
 * Loads the phone code list for a PhoneCodeView and turns the result into view calls. attachView
 * runs the fetch on the io scheduler and delivers results on the main thread. Progress is shown
 * when the fetch is subscribed and hidden when it ends. detachView drops the view and disposes the
 * fetch, and every callback tolerates a null view.
 */
package app.registration.phone

import api.errors.ResponseException
import app.authorization.PhoneCodeListResponse
import app.core.NetworkConnectionRepository
import com.app.authorization.phone.model.PhoneCode
import io.reactivex.rxjava3.disposables.CompositeDisposable
import phone.registration.PhoneRegistrationDataSource

class PhoneCodePresenter internal constructor(
    private val personPhoneRegistrationDataSource: PhoneRegistrationDataSource,
    private val networkConnectionRepository: NetworkConnectionRepository
) {

    private var view: PhoneCodeView? = null
    private val disposables = CompositeDisposable()

    /**
     * Each call starts a new fetch, and the subscription is kept in disposables.
     */
    fun attachView(view: PhoneCodeView) {
        this.view = view
        disposables.add(personPhoneRegistrationDataSource.fetchPhoneCodes()
            .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
            .observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
            .doOnSubscribe { onLoadingStarted() }
            .doFinally { onLoadingFinished() }
            .subscribe(::onCountriesLoaded, ::onLoadError))
    }

    fun detachView() {
        view = null
        // clear disposes current subscriptions but keeps the composite usable, so a later
        // attachView can add again.
        disposables.clear()
    }

    private fun onLoadingStarted() = view?.showProgress()

    private fun onLoadingFinished() = view?.hideProgress()

    private fun onCountriesLoaded(response: PhoneCodeListResponse) {
        view ?: return
        // Maps each info entry to a PhoneCode, copying title, code, numberLength and flagImage.
        val countryCodesList = response.info.map { PhoneCode(it.title, it.code, it.numberLength, it.flagImage) }
        view?.showCountryCodes(countryCodesList)
    }

    private fun onLoadError(e: Throwable) {
        // Connectivity is checked first, so while offline even an EmptyResponse error shows no
        // internet. Any other error shows the unknown-error state.
        when {
            !networkConnectionRepository.isConnected() -> view?.showNoInternet()
            e == ResponseException.EmptyResponse -> view?.showServerUnavailable()
            else -> view?.showUnknownError()
        }
    }

    interface PhoneCodeView {
        fun showCountryCodes(countryCodes: List<PhoneCode>)

        fun showUnknownError()

        fun showNoInternet()

        fun showProgress()

        fun hideProgress()

        fun showServerUnavailable()
    }
}

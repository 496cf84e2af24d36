package com.app.registration.phone.presentation

import api.errors.ResponseException
import app.core.NetworkConnectionRepository
import com.app.authorization.phone.model.PhoneCode
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.schedulers.Schedulers
import repository.CountryCodesRepository

/**
 * Loads the country codes for the code picker as soon as its view is attached.
 */
class SelectCodeCountryPresenter(
    private val countryCodesRepository: CountryCodesRepository,
    private val networkConnectionRepository: NetworkConnectionRepository
) {

    private var view: SelectCodeCountryView? = null
    private val disposables = CompositeDisposable()

    fun attachView(view: SelectCodeCountryView) {
        this.view = view
        disposables.add(countryCodesRepository.getCountryCodes()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { view.showProgress() }
            .doFinally { this.view?.hideProgress() }
            .subscribe({ codes -> this.view?.showCountryCodes(codes) }, ::onLoadError))
    }

    /**
     * Ends the loading; a result that comes later finds no view.
     */
    fun detach() {
        view = null
        disposables.clear()
    }

    private fun onLoadError(error: Throwable) {
        when {
            // Any failure while offline is shown as no connection.
            !networkConnectionRepository.isConnected() -> view?.showNoInternetConnection()
            error == ResponseException.EmptyResponse -> view?.showServiceUnavailable()
            else -> view?.showUnknownError()
        }
    }

    interface SelectCodeCountryView {
        fun showProgress()

        fun hideProgress()

        fun showCountryCodes(countryCodes: List<PhoneCode>)

        fun showServiceUnavailable()

        fun showNoInternetConnection()

        fun showUnknownError()
    }
}

/*
 * Collects a phone number and country code for binding to an account, acting as the passive view
 * of PhoneInputPresenter. onViewCreated binds the widgets and builds the presenter, and onStart
 * and onStop attach and detach it, so presenter work is tied to the started state. The presenter
 * reads input through the Observable hooks (button clicks, text changes) and answers through the
 * show and hide callbacks. Those callbacks switch an inline error text, a progress bar and the
 * next button, or open dialogs. showVerificationCodeConfirm hands control to the host activity's
 * code screen.
 */
package com.app.authorization.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.app.authorization.phone.model.Phone
import com.app.authorization.phone.model.PhoneCode
import com.app.dialogs.error.ErrorDialogs
import com.app.registration.phone.presentation.CountryCodeListener
import com.app.registration.phone.presentation.PhoneInputPresenter
import com.app.registration.phone.presentation.SelectCodeCountryDialog
import com.p74.player.R
import api.ApiFactory
import provider.AppProvider
import dispatcher.DispatcherProvider
import com.jakewharton.rxbinding3.view.clicks
import com.jakewharton.rxbinding3.widget.textChanges
import io.reactivex.Observable
import phonecode.PhoneCodeUseCase
import repository.CountryCodesRepository
import signup.PhoneSignUpUseCase

class PhoneInputToBindToAccount : Fragment(), PhoneInputPresenter.PhoneInputCallbacks, CountryCodeListener {

    private lateinit var phoneInputPresenter: PhoneInputPresenter
    private lateinit var phoneCodeButton: TextView
    private lateinit var phoneEditText: EditText
    private lateinit var errorMessage: TextView
    private lateinit var progress: ProgressBar
    private lateinit var buttonNext: Button

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? =
            inflater.inflate(R.layout.fragment_bind_number_phone_input, container, false)

    fun openResetPasswordScreen(phone: Phone) {
        //do nothing
    }

    override fun hideResetPassword() {
        //do nothing
    }

    /**
     * Undoes showProgress: it hides the spinner and re-enables the next button so the user can
     * submit again.
     */
    override fun hideProgress() {
        progress.visibility = View.GONE
        buttonNext.isEnabled = true
    }

    /**
     * The presenter is created in onViewCreated, which the fragment lifecycle runs before onStart,
     * so the lateinit field is set by now. Each attach here is paired with the detach in onStop.
     */
    override fun onStart() {
        super.onStart()
        phoneInputPresenter.attachView(this)
    }

    override fun onStop() {
        super.onStop()
        phoneInputPresenter.detachView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        phoneCodeButton = view.findViewById(R.id.phone_code_menu)
        phoneEditText = view.findViewById(R.id.edit_phone)
        errorMessage = view.findViewById(R.id.text_error_message)
        // The inline error and the spinner start hidden, and the show callbacks reveal them.
        errorMessage.visibility = View.GONE
        progress = view.findViewById(R.id.progress)
        progress.visibility = View.GONE
        buttonNext = view.findViewById(R.id.button_next)

        val context = requireContext()
        val appContainer = AppProvider.app(context)

        // Both use cases share one CountryCodesRepository, built on the auth API and the app's
        // token data source.
        val authApi = ApiFactory.authApi()
        val dataSource = appContainer.tokenDataSource
        val countryRepository = CountryCodesRepository(authApi, dataSource)
        val dispatcherProvider = DispatcherProvider
        val phoneSignUpUseCase = PhoneSignUpUseCase(countryRepository, dispatcherProvider)
        val countryCodeUseCase = PhoneCodeUseCase(countryRepository)
        val connectionRepository = appContainer.networkConnectionRepository

        phoneInputPresenter = PhoneInputPresenter(
            phoneSignUpUseCase,
            countryCodeUseCase,
            connectionRepository
        )
    }

    override fun showEmptyPhone() {
        errorMessage.visibility = View.VISIBLE
        errorMessage.text = getString(R.string.empty_phone)
    }

    /**
     * format runs on the resolved string, so invalid_phone_length needs one integer placeholder;
     * digits = 10 puts 10 into the message.
     */
    override fun showInvalidDigitsNumber(digits: Int) {
        errorMessage.visibility = View.VISIBLE
        errorMessage.text = getString(R.string.invalid_phone_length).format(digits)
    }

    override fun showInvalidPhoneNumber() {
        errorMessage.visibility = View.VISIBLE
        errorMessage.text = getString(R.string.invalid_phone)
    }

    /**
     * Errors shown as dialogs first hide the inline message, so a stale one isn't left beneath the
     * dialog. childFragmentManager ties the dialog to this fragment.
     */
    override fun showNoInternetConnection() {
        errorMessage.visibility = View.GONE
        ErrorDialogs.noInternetConnection().show(childFragmentManager)
    }

    override fun showPhoneSymbols() {
        errorMessage.visibility = View.VISIBLE
        errorMessage.text = getString(R.string.invalid_phone_symbols)
    }

    override fun showPhoneTaken(phone: Phone) {
        errorMessage.visibility = View.VISIBLE
        errorMessage.text = getString(R.string.duplicate_phone)
    }

    /**
     * Disables next while a request runs, which blocks repeated submits until hideProgress.
     */
    override fun showProgress() {
        errorMessage.visibility = View.GONE
        progress.visibility = View.VISIBLE
        buttonNext.isEnabled = false
    }

    override fun showSelectCountryCode() {
        SelectCodeCountryDialog()
            .show(
                childFragmentManager,
                SelectCodeCountryDialog::class.java.simpleName
            )
    }

    override fun showServiceUnavailable() {
        errorMessage.visibility = View.GONE
        ErrorDialogs.serviceUnavailable().show(childFragmentManager)
    }

    override fun showUnknownError() {
        errorMessage.visibility = View.GONE
        ErrorDialogs.unknownError().show(childFragmentManager)
    }

    /**
     * Assumes the host is PhoneNumberBindingActivity; any other activity makes this cast throw
     * ClassCastException.
     */
    override fun showVerificationCodeConfirm(phone: Phone, retryInterval: Int) {
        errorMessage.visibility = View.GONE
        (requireActivity() as PhoneNumberBindingActivity).showVerificationCodeConfirmScreen(
            phone,
            retryInterval
        )
    }

    override fun showCountryCode(phoneCode: PhoneCode) {
        phoneCodeButton.text = phoneCode.code
    }

    /**
     * Each click emits Unit. These streams read views bound in onViewCreated, so they can only be
     * requested after that.
     */
    override fun onPhoneCodeButtonClicks() =
            phoneCodeButton.clicks()

    override fun onButtonNextClicks() =
            buttonNext.clicks()

    /**
     * Forwards the chosen code to the presenter, which can then call showCountryCode.
     */
    override fun onSelectCountryCode(countryCode: PhoneCode) =
            phoneInputPresenter.selectCountryCode(countryCode)

    override fun openLoginScreen() =
            Unit

    /**
     * Never emits, so no login events reach the presenter from this screen, matching the empty
     * openLoginScreen.
     */
    override fun onLoginButtonClicks() =
            Observable.never<Unit>()

    /**
     * textChanges emits CharSequence and starts with the current text. Mapping each value to
     * String gives the presenter an immutable copy per edit.
     */
    override fun onPhoneTextChange() =
            phoneEditText.textChanges()
                .map { it.toString() }

    companion object {
        /**
         * The host activity uses this as both the fragment tag and the back-stack name.
         */
        val TAG = PhoneInputToBindToAccount::class.java.simpleName
    }
}

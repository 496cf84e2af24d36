/*
 * Shows the phone-number sign-in screen as a passive view for PhoneInputPresenter: the fragment
 * builds the presenter's dependencies, exposes the Next and country-code clicks and the phone text
 * as Observables, and renders whatever state the presenter pushes back. The presenter is built
 * once in onCreate, attached in onViewCreated and detached in onDestroyView, so it outlives view
 * recreation while only holding a view that exists. Inline validation errors go to one shared
 * message TextView, while network and server errors open dialogs instead. Moving to the next step
 * is delegated to the host PhoneAuthActivity.
 */
package com.app.authorization.phone

import android.os.Bundle
import android.text.method.LinkMovementMethod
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
import app.dialogs.ErrorDialogs
import com.app.registration.phone.presentation.CountryCodeListener
import com.app.registration.phone.presentation.SelectCodeCountryDialog
import com.p74.player.R
import d2.ApiFactory
import io.reactivex.rxjava3.core.Observable
import g0.KeyboardUtils
import ho.Unit
import l8.PhoneCodeUseCase
import n8.CountryCodesRepository
import p8.PhoneSignUpUseCase
import extensions.app
import ti.clicks
import ui.textChanges
import w9.DispatcherProvider

/**
 * Implements CountryCodeListener so the country-code dialog, shown on childFragmentManager, can
 * report the chosen code back through this fragment to the presenter.
 */
class AuthPhoneInputFragment : Fragment(), PhoneInputPresenter.PhoneInputView, CountryCodeListener {
    private lateinit var buttonNext: Button
    private lateinit var progress: ProgressBar
    private lateinit var phoneCodeButton: TextView
    private lateinit var phoneEditText: EditText

    private lateinit var errorMessage: TextView
    private lateinit var buttonCreateAccount: Button

    private lateinit var phoneInputPresenter: PhoneInputPresenter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Both use cases share one CountryCodesRepository, built from the auth API and the
        // app-wide token source.
        val authApi = ApiFactory.authApi()
        val tokenDataSource = requireContext().app.tokenDataSource
        val countryCodesRepository = CountryCodesRepository(authApi, tokenDataSource)
        val phoneSignUpUseCase = PhoneSignUpUseCase(countryCodesRepository, DispatcherProvider)
        val phoneCodeUseCase = PhoneCodeUseCase(countryCodesRepository)
        val connectionRepository = requireContext().app.networkConnectionRepository
        phoneInputPresenter = PhoneInputPresenter(phoneSignUpUseCase, phoneCodeUseCase, connectionRepository)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        phoneInputPresenter.detachView()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.fragment_auth_phone_input, container, false)

    /**
     * All view fields are lateinit and read by the view callbacks, so they must be assigned before
     * attachView below; a callback reaching an unassigned field would throw
     * UninitializedPropertyAccessException.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        phoneCodeButton = view.findViewById(R.id.phone_code_menu)
        phoneEditText = view.findViewById(R.id.edit_phone)
        errorMessage = view.findViewById(R.id.text_error_message)
        errorMessage.visibility = View.GONE
        progress = view.findViewById(R.id.progress)
        progress.visibility = View.GONE
        buttonNext = view.findViewById(R.id.button_next)
        // The create-account button starts hidden and is only revealed by showAccountNotFound;
        // showProgress hides it again on the next attempt.
        buttonCreateAccount = view.findViewById<Button>(R.id.button_create_account).apply {
            visibility = View.GONE
            text = getString(R.string.sign_up)
            setOnClickListener {
                phoneInputPresenter.onCreateAccountClicked()
            }
        }
        phoneInputPresenter.attachView(this)
        // LinkMovementMethod makes any links in the agreement text respond to taps.
        view.findViewById<TextView>(R.id.text_user_agreement).movementMethod = LinkMovementMethod.getInstance()
    }

    /**
     * Requires the host activity to be PhoneAuthActivity; the cast throws ClassCastException under
     * any other host.
     */
    override fun openCreateAccountScreen() {
        (requireActivity() as PhoneAuthActivity).openCreateAccountScreen()
    }

    override fun showAccountNotFound() {
        errorMessage.visibility = View.VISIBLE
        errorMessage.text = getString(R.string.account_not_found)
        buttonCreateAccount.visibility = View.VISIBLE
    }

    override fun showEmptyPhone() {
        errorMessage.visibility = View.VISIBLE
        errorMessage.text = getString(R.string.empty_phone)
    }

    override fun onSelectCountryCode(countryCode: PhoneCode) {
        phoneInputPresenter.onCountryCodeSelected(countryCode)
    }

    /**
     * The count is formatted into the string resource's placeholder, so with count 10 the message
     * names 10 digits.
     */
    override fun showInvalidDigitsNumber(count: Int) {
        errorMessage.visibility = View.VISIBLE
        errorMessage.text = getString(R.string.invalid_phone_length).format(count)
    }

    override fun showInvalidPhoneNumber() {
        errorMessage.visibility = View.VISIBLE
        errorMessage.text = getString(R.string.invalid_phone)
    }

    /**
     * Dialog-based errors hide the inline message so a stale validation error does not stay
     * visible behind the dialog.
     */
    override fun showNoInternetConnection() {
        errorMessage.visibility = View.GONE
        ErrorDialogs.noInternetConnection().showSafely(childFragmentManager)
    }

    override fun showPhoneSymbols() {
        errorMessage.visibility = View.VISIBLE
        errorMessage.text = getString(R.string.invalid_phone_symbols)
    }

    /**
     * Disables Next to stop repeat submissions while a request runs and hides the keyboard so the
     * progress bar is visible; hideProgress re-enables Next but leaves the error text and
     * create-account button hidden.
     */
    override fun showProgress() {
        errorMessage.visibility = View.GONE
        progress.visibility = View.VISIBLE
        buttonCreateAccount.visibility = View.GONE
        buttonNext.isEnabled = false
        KeyboardUtils.hideKeyboard(requireActivity())
    }

    override fun showSelectCountryCode() {
        SelectCodeCountryDialog().show(childFragmentManager, SelectCodeCountryDialog::class.java.simpleName)
    }

    override fun hideProgress() {
        progress.visibility = View.GONE
        buttonNext.isEnabled = true
    }

    override fun showServiceUnavailable() {
        errorMessage.visibility = View.GONE
        ErrorDialogs.serviceUnavailable().showSafely(childFragmentManager)
    }

    override fun showUnknownError() {
        errorMessage.visibility = View.GONE
        ErrorDialogs.unknownError().showSafely(childFragmentManager)
    }

    override fun showCountryCode(phoneCode: PhoneCode) {
        phoneCodeButton.text = phoneCode.code
    }

    /**
     * Clears the inline error before handing the phone and sendFrom value to the activity for the
     * verification-code screen.
     */
    override fun showVerificationCodeConfirm(phone: Phone, sendFrom: Int) {
        errorMessage.visibility = View.GONE
        (requireActivity() as PhoneAuthActivity).showVerificationCodeConfirmScreen(phone, sendFrom)
    }

    override fun openPasswordScreen(phone: Phone) {
        (requireActivity() as PhoneAuthActivity).openInputPasswordScreen(phone)
    }

    override fun onButtonNextClicks(): Observable<Unit> = buttonNext.clicks()

    override fun onPhoneCodeButtonClicks(): Observable<Unit> = phoneCodeButton.clicks()

    /**
     * Maps each CharSequence to a String so the presenter gets a fixed copy rather than the
     * EditText's editable buffer.
     */
    override fun onPhoneTextChange(): Observable<String> = phoneEditText.textChanges().map(CharSequence::toString)

    companion object {
        const val TAG = "AuthPhoneInputFragment"
    }
}

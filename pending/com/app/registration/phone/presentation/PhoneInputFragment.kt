package com.app.registration.phone.presentation

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.Fragment
import api.ApiServiceProvider
import com.jakewharton.rxbinding3.view.clicks
import com.jakewharton.rxbinding3.widget.textChanges
import app.common.NetworkUtils
import app.authorization.validation.PhoneValidator
import app.dialogs.ErrorDialogs
import app.registration.phone.PhoneCodeDialogFragment
import app.registration.phone.SelectCodeCountryListener
import provider.AppProvider
import app.registration2.PhoneCodeSender
import app.registration2.PhoneVerifier
import com.app.authorization.phone.model.Phone
import com.app.authorization.phone.model.PhoneCode
import com.p74.player.R
import io.reactivex.Observable
import phone.registration.PhoneRegistrationDataSource

class PhoneInputFragment : Fragment(), PhoneInputPresenter.View, SelectCodeCountryListener {

    private lateinit var phoneCodeButton: TextView
    private lateinit var phoneEditText: EditText
    private lateinit var errorMessage: TextView
    private lateinit var progress: ProgressBar
    private lateinit var buttonNext: Button
    private lateinit var buttonResetPassword: Button
    private lateinit var buttonLogin: Button

    private lateinit var phoneInputPresenter: PhoneInputPresenter

    companion object {
        private val TAG = PhoneInputFragment::class.java.simpleName

        fun tag() = TAG

        fun newInstance(): PhoneInputFragment {
            return PhoneInputFragment()
        }
    }

    /**
     * The host activity must be a PhoneSignUpActivity; any other host makes this cast throw.
     */
    fun openResetPassword(phone: Phone) {
        (requireActivity() as PhoneSignUpActivity).openResetPassword(phone)
    }

    override fun loginClicks(): Observable<Unit> {
        return buttonLogin.clicks()
    }

    override fun showDuplicatePhone(phone: Phone) {
        errorMessage.visibility = View.VISIBLE
        errorMessage.text = getString(R.string.duplicate_phone)

        buttonResetPassword.visibility = View.VISIBLE
        // The listener captures the phone from this call. A later duplicate replaces it, so the
        // button always resets the most recently reported phone.
        buttonResetPassword.setOnClickListener { openResetPassword(phone) }
    }

    override fun showUnknownError() {
        // The inline error is hidden before the dialog appears, so an old validation message does
        // not sit behind it.
        errorMessage.visibility = View.GONE
        ErrorDialogs.unknownErrorDialog().show(childFragmentManager)
    }

    override fun showNoInternet() {
        errorMessage.visibility = View.GONE
        ErrorDialogs.noInternetDialog().show(childFragmentManager)
    }

    /**
     * Next stays disabled until hideProgress, which blocks a second submit while one is in
     * progress.
     */
    override fun showProgress() {
        errorMessage.visibility = View.GONE
        progress.visibility = View.VISIBLE
        buttonNext.isEnabled = false

        NetworkUtils.hideKeyboard(requireActivity())
    }

    override fun hideProgress() {
        progress.visibility = View.GONE
        buttonNext.isEnabled = true
    }

    override fun showServerUnavailable() {
        errorMessage.visibility = View.GONE
        ErrorDialogs.serviceUnavailableDialog().show(childFragmentManager)
    }

    override fun onCountryCodeSelected(countryCode: PhoneCode) {
        phoneInputPresenter.selectCountryCode(countryCode)
    }

    override fun showPhoneCode(phoneCode: PhoneCode) {
        phoneCodeButton.text = phoneCode.code
    }

    override fun showInvalidSymbols() {
        errorMessage.visibility = View.VISIBLE
        errorMessage.text = getString(R.string.invalid_phone_symbols)
    }

    override fun nextClicks(): Observable<Unit> {
        return buttonNext.clicks()
    }

    override fun navigateToCodeSent(phone: Phone, retryInterval: Int) {
        errorMessage.visibility = View.GONE
        (requireActivity() as PhoneSignUpActivity).openCodeScreen(phone, retryInterval)
    }

    override fun phoneCodeClicks(): Observable<Unit> {
        return phoneCodeButton.clicks()
    }

    override fun showEmptyPhone() {
        errorMessage.visibility = View.VISIBLE
        errorMessage.text = getString(R.string.empty_phone)
    }

    override fun showInvalidPhone() {
        errorMessage.visibility = View.VISIBLE
        errorMessage.text = getString(R.string.invalid_phone)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_register_phone_input, container, false)
    }

    /**
     * Attaching in onStart and detaching in onStop means view events are observed only while the
     * fragment is started. Each restart subscribes again.
     */
    override fun onStart() {
        super.onStart()
        phoneInputPresenter.attach(this)
    }

    override fun onStop() {
        super.onStop()
        phoneInputPresenter.detach()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        phoneCodeButton = view.findViewById(R.id.phone_code_menu)
        phoneEditText = view.findViewById(R.id.edit_phone)
        errorMessage = view.findViewById(R.id.text_error_message)
        // The error text, progress bar and reset-password button stay hidden until the presenter
        // asks for them.
        errorMessage.visibility = View.GONE
        progress = view.findViewById(R.id.progress)
        progress.visibility = View.GONE
        buttonNext = view.findViewById(R.id.button_next)
        buttonResetPassword = view.findViewById(R.id.button_restore_password)
        buttonResetPassword.visibility = View.GONE
        buttonLogin = view.findViewById(R.id.button_login)

        val phoneRegistrationDataSource =
            PhoneRegistrationDataSource(ApiServiceProvider.phoneDataSource())

        // onViewCreated runs before onStart, so this lateinit presenter exists when attach is
        // called. A new presenter is built each time the view is created, and both use cases share
        // one PhoneRegistrationDataSource.
        this.phoneInputPresenter = PhoneInputPresenter(
            PhoneCodeSender(phoneRegistrationDataSource, PhoneValidator),
            PhoneVerifier(phoneRegistrationDataSource),
            AppProvider.from(requireContext()).networkConnectionRepository
        )
    }

    override fun showPhoneCodeDialog() {
        PhoneCodeDialogFragment().show(childFragmentManager, PhoneCodeDialogFragment::class.java.simpleName)
    }

    override fun hideResetPassword() {
        buttonResetPassword.visibility = View.GONE
    }

    override fun phoneInput(): Observable<String> {
        // textChanges also emits the current text on subscribe, so each attach sees the existing
        // input and not only new edits.
        return phoneEditText.textChanges().map { it.toString() }
    }

    override fun openNextScreen() {
        (requireActivity() as PhoneSignUpActivity).openNextScreen()
    }

    override fun showInvalidLength(digitsNumber: Int) {
        errorMessage.visibility = View.VISIBLE
        // The string resource is a format pattern that takes digitsNumber as its only argument.
        errorMessage.text = String.format(getString(R.string.invalid_phone_length), digitsNumber)
    }
}

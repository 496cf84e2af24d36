/*
 * Phone-number entry screen for registration. It renders what PhoneRegistrationPresenter tells it
 * and feeds the presenter widget streams. onViewCreated binds the widgets and builds the
 * presenter; onStart attaches it and onStop detaches it, so the presenter exists before the first
 * attach. Results toggle the inline error text, progress bar and next button, or open error
 * dialogs on the child fragment manager. Navigation is handed to the host activity, which must be
 * a PhoneSignUpActivity or the casts throw.
 */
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
import ti.clicks
import ui.textChanges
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
import io.reactivex.rxjava3.core.Observable
import phone.registration.PhoneRegistrationDataSource

class PhoneInputFragment : Fragment(), PhoneRegistrationPresenter.PhoneRegistrationView, SelectCodeCountryListener {

    private lateinit var phoneCodeButton: TextView
    private lateinit var phoneEditText: EditText
    private lateinit var errorMessage: TextView
    private lateinit var progress: ProgressBar
    private lateinit var buttonNext: Button
    private lateinit var buttonResetPassword: Button
    private lateinit var buttonLogin: Button

    private lateinit var phoneInputPresenter: PhoneRegistrationPresenter

    companion object {
        private val TAG = PhoneInputFragment::class.java.simpleName

        fun tag() = TAG

        fun newInstance(): PhoneInputFragment {
            return PhoneInputFragment()
        }
    }

    /**
     * The phone is passed on so the password-change step starts with the number that was found to
     * exist.
     */
    fun openResetPassword(phone: Phone) {
        (requireActivity() as PhoneSignUpActivity).openPasswordChange(phone)
    }

    /**
     * The presenter's continue stream is backed by the login button.
     */
    override fun continueClicks(): Observable<Unit> {
        return buttonLogin.clicks()
    }

    override fun showPhoneCheckResult(phone: Phone) {
        errorMessage.visibility = View.VISIBLE
        errorMessage.text = getString(R.string.duplicate_phone)

        buttonResetPassword.visibility = View.VISIBLE
        // The listener captures the phone from this call and replaces any earlier listener, so the
        // reset opens for the latest checked number.
        buttonResetPassword.setOnClickListener { openResetPassword(phone) }
    }

    override fun showError() {
        // The inline message is hidden so it does not stay on screen under the dialog.
        errorMessage.visibility = View.GONE
        ErrorDialogs.unknownErrorDialog().showSafely(childFragmentManager)
    }

    override fun showNoNetwork() {
        errorMessage.visibility = View.GONE
        ErrorDialogs.noInternetDialog().showSafely(childFragmentManager)
    }

    override fun showLoading() {
        errorMessage.visibility = View.GONE
        progress.visibility = View.VISIBLE
        buttonNext.isEnabled = false

        // The keyboard is hidden while a request runs so the progress bar and dialogs are not
        // covered.
        NetworkUtils.hideKeyboard(requireActivity())
    }

    override fun hideLoading() {
        progress.visibility = View.GONE
        buttonNext.isEnabled = true
    }

    override fun showServerError() {
        errorMessage.visibility = View.GONE
        ErrorDialogs.serviceUnavailableDialog().showSafely(childFragmentManager)
    }

    override fun onCountryCodeSelected(countryCode: PhoneCode) {
        // The country picked in the code dialog is passed straight to the presenter; this method
        // does not update the button text.
        phoneInputPresenter.setPhoneCode(countryCode)
    }

    override fun showPhoneCode(phoneCode: PhoneCode) {
        phoneCodeButton.text = phoneCode.code
    }

    override fun showPhoneNotFound() {
        errorMessage.visibility = View.VISIBLE
        errorMessage.text = getString(R.string.invalid_phone_symbols)
    }

    override fun backClicks(): Observable<Unit> {
        // The presenter's back stream is backed by the next button.
        return buttonNext.clicks()
    }

    override fun showCodeSent(phone: Phone, retryInterval: Int) {
        errorMessage.visibility = View.GONE
        (requireActivity() as PhoneSignUpActivity).showPhoneCodeSendStep(phone, retryInterval)
    }

    override fun resendClicks(): Observable<Unit> {
        // Tapping the country-code label is what the presenter receives as resend clicks.
        return phoneCodeButton.clicks()
    }

    override fun showPhoneInvalid() {
        errorMessage.visibility = View.VISIBLE
        errorMessage.text = getString(R.string.empty_phone)
    }

    override fun showPhoneExists() {
        errorMessage.visibility = View.VISIBLE
        errorMessage.text = getString(R.string.invalid_phone)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_register_phone_input, container, false)
    }

    override fun onStart() {
        super.onStart()
        // The presenter is attached for every start and detached for every stop, so streams only
        // run while the fragment is visible.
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
        errorMessage.visibility = View.GONE
        progress = view.findViewById(R.id.progress)
        progress.visibility = View.GONE
        buttonNext = view.findViewById(R.id.button_next)
        buttonResetPassword = view.findViewById(R.id.button_restore_password)
        buttonResetPassword.visibility = View.GONE
        buttonLogin = view.findViewById(R.id.button_login)

        // One data source instance is shared by the code sender and the verifier.
        val phoneRegistrationDataSource =
            PhoneRegistrationDataSource(ApiServiceProvider.getPhoneDataSource())

        // A new presenter is built each time the view is recreated, replacing the previous one.
        this.phoneInputPresenter = PhoneRegistrationPresenter(
            PhoneCodeSender(phoneRegistrationDataSource, PhoneValidator),
            PhoneVerifier(phoneRegistrationDataSource),
            AppProvider.from(requireContext()).networkConnectionRepository
        )
    }

    override fun navigateBack() {
        // The country-code picker opens as a child dialog tagged with its class name, and its
        // choice returns through onCountryCodeSelected.
        PhoneCodeDialogFragment().show(childFragmentManager, PhoneCodeDialogFragment::class.java.simpleName)
    }

    override fun clearPhoneError() {
        // Only the reset-password button is hidden here; the error text keeps whatever visibility
        // it already had.
        buttonResetPassword.visibility = View.GONE
    }

    override fun phoneTextChanges(): Observable<String> {
        // textChanges emits the live CharSequence, so each value is copied to a String before the
        // presenter gets it.
        return phoneEditText.textChanges().map { it.toString() }
    }

    override fun resetPhoneInput() {
        (requireActivity() as PhoneSignUpActivity).openAuthorization()
    }

    override fun showDigitsLimit(digitsNumber: Int) {
        errorMessage.visibility = View.VISIBLE
        // The digit count fills the placeholder in the length message; for example, 10 is inserted
        // into the invalid_phone_length format.
        errorMessage.text = String.format(getString(R.string.invalid_phone_length), digitsNumber)
    }
}

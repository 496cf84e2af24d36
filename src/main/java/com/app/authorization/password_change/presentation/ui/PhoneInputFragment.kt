/*
 * Asks for the phone number of an existing account as the first step of changing a password, with
 * a reactive presenter driving the logic. The view exposes text changes and clicks on the next,
 * country-code and create-account controls as Observables, and the presenter answers through the
 * show and open callbacks. The presenter is built in onViewCreated, attached in onStart and
 * detached in onStop. An optional phone passed to newInstance pre-fills the country code and
 * digits. A country chosen through SelectCodeCountryListener is passed to the presenter.
 */
package com.app.authorization.password_change.presentation.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.Fragment
import api.ApiServiceProvider
import com.app.authorization.phone.model.Phone
import com.app.authorization.phone.model.PhoneCode
import com.p74.player.R
import phone.registration.PhoneRegistrationDataSource
import extensions.app
import app.dialogs.ErrorDialogs
import io.reactivex.rxjava3.core.Observable
import presenter.PhoneInputPresenter
import app.registration.phone.PhoneCodeDialogFragment
import app.registration.phone.SelectCodeCountryListener
import app.common.NetworkUtils
import app.authorization.validation.PhoneValidator
import app.registration2.PhoneCodeSender
import app.registration2.PhoneVerifier
import ti.clicks
import ui.textChanges

class PhoneInputFragment : Fragment(),
    PhoneInputPresenter.PhoneInputView,
    SelectCodeCountryListener {

    private lateinit var progress: ProgressBar
    private lateinit var buttonNext: Button
    private lateinit var phoneEditText: EditText
    private lateinit var phoneCodeButton: TextView
    private lateinit var buttonCreateAcc: Button
    private lateinit var errorMessage: TextView
    private lateinit var phoneInputPresenter: PhoneInputPresenter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(
            R.layout.fragment_change_password_phone_input, container,
            false
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        phoneCodeButton = view.findViewById(R.id.phone_code_menu)
        phoneEditText = view.findViewById(R.id.edit_phone)
        errorMessage = view.findViewById(R.id.text_error_message)
        errorMessage.visibility = GONE
        progress = view.findViewById(R.id.progress)
        progress.visibility = GONE
        buttonNext = view.findViewById(R.id.button_next)
        buttonCreateAcc = view.findViewById(R.id.account_create_btn)

        // A new presenter and its dependencies are built each time the view is created. The code
        // sender validates with PhoneValidator, and the verifier shares the same data source.
        val apiClient = ApiServiceProvider.getPhoneDataSource()
        val dataSource = PhoneRegistrationDataSource(apiClient)
        val phoneSender = PhoneCodeSender(dataSource, PhoneValidator)
        val phoneVerifier = PhoneVerifier(dataSource)
        phoneInputPresenter = PhoneInputPresenter(
            phoneSender,
            phoneVerifier,
            requireContext().app.networkConnectionRepository
        )
    }

    override fun onStart() {
        super.onStart()
        // Attaching comes first so that the presenter already has a view when setPhoneCode runs
        // below.
        phoneInputPresenter.attachView(this)

        // This runs on every onStart, so coming back to the fragment resets the field to the
        // argument's digits and overwrites any edit made in between.
        val args = arguments
        val phone = args?.getParcelable<Phone>(PHONE_EXTRA)

        if (phone != null) {
            val phoneCode = phone.phoneCode
            val number = phone.digits
            phoneInputPresenter.setPhoneCode(phoneCode)
            phoneEditText.setText(number)
        }
    }

    override fun onStop() {
        super.onStop()
        // Counterpart of attachView in onStart.
        phoneInputPresenter.detachView()
    }

    /**
     * Each CharSequence is converted to String, so the presenter sees a snapshot of the text
     * rather than the live editable buffer.
     */
    override fun phoneTextChanges(): Observable<String> {
        return phoneEditText.textChanges()
            .map { charSequence -> charSequence.toString() }
    }

    override fun showInvalidPhoneLength(digitsNumber: Int) {
        errorMessage.visibility = VISIBLE
        // The expected count is put into the format placeholder of invalid_phone_length; with
        // digitsNumber 10, the shown message contains 10.
        errorMessage.text = String.format(getString(R.string.invalid_phone_length), digitsNumber)
    }

    override fun nextButtonClicks(): Observable<Unit> {
        return buttonNext.clicks()
    }

    /**
     * Clears any earlier error, disables the next button instead of hiding it, and closes the soft
     * keyboard while the check runs.
     */
    override fun showPhoneCheckProgress() {
        errorMessage.visibility = GONE
        progress.visibility = VISIBLE
        buttonNext.isEnabled = false
        NetworkUtils.hideKeyboard(requireActivity())
    }

    /**
     * Re-enables the next button disabled by showPhoneCheckProgress.
     */
    override fun hideProgress() {
        progress.visibility = GONE
        buttonNext.isEnabled = true
    }

    override fun showNetworkErrorDialog() {
        errorMessage.visibility = GONE
        ErrorDialogs.unknownErrorDialog().showSafely(childFragmentManager)
    }

    override fun showServerErrorDialog() {
        errorMessage.visibility = GONE
        ErrorDialogs.noInternetDialog().showSafely(childFragmentManager)
    }

    override fun openCodeVerification() {
        (requireActivity() as PhonePasswordChangeActivity).openSignUp()
    }

    override fun showTimeoutDialog() {
        errorMessage.visibility = GONE
        ErrorDialogs.serviceUnavailableDialog().showSafely(childFragmentManager)
    }

    /**
     * Only this error reveals the create-account button; hideErrorMessage hides it again.
     */
    override fun showPhoneNotFoundError() {
        errorMessage.visibility = VISIBLE
        errorMessage.text = getString(R.string.acc_with_phone_number_not_found)
        buttonCreateAcc.visibility = VISIBLE
    }

    override fun showEmptyPhoneError() {
        errorMessage.visibility = VISIBLE
        errorMessage.text = getString(R.string.empty_phone)
    }

    override fun showInvalidPhoneError() {
        errorMessage.visibility = VISIBLE
        errorMessage.text = getString(R.string.invalid_phone)
    }

    /**
     * Hides both the text and the create-account button, undoing showPhoneNotFoundError.
     */
    override fun hideErrorMessage() {
        errorMessage.visibility = GONE
        buttonCreateAcc.visibility = GONE
    }

    override fun showInvalidPhoneSymbolsError() {
        errorMessage.visibility = VISIBLE
        errorMessage.text = getString(R.string.invalid_phone_symbols)
    }

    /**
     * Clears the error and hands the phone and retry interval to the host activity, which must be
     * PhonePasswordChangeActivity for the cast to succeed.
     */
    override fun openPasswordChange(phone: Phone, retryInterval: Int) {
        errorMessage.visibility = GONE
        (requireActivity() as PhonePasswordChangeActivity).showCodeSendFragment(phone, retryInterval)
    }

    /**
     * Shows the selected country's dialling code on the button that opens the picker.
     */
    override fun showPhoneCode(phoneCode: PhoneCode) {
        phoneCodeButton.text = phoneCode.code
    }

    override fun phoneCodeClicks(): Observable<Unit> {
        return phoneCodeButton.clicks()
    }

    /**
     * Passes the selection to the presenter, the same way onStart applies the code from the
     * arguments.
     */
    override fun onCountryCodeSelected(countryCode: PhoneCode) {
        phoneInputPresenter.setPhoneCode(countryCode)
    }

    override fun createAccountClicks(): Observable<Unit> {
        return buttonCreateAcc.clicks()
    }

    /**
     * Shows PhoneCodeDialogFragment as a child fragment, tagged with its class's simple name.
     */
    override fun showAccountNotFoundDialog() {
        PhoneCodeDialogFragment().show(
            childFragmentManager,
            PhoneCodeDialogFragment::class.java.simpleName
        )
    }

    companion object {

        fun getLogTag(): String {
            return TAG
        }

        private val TAG = PhoneInputFragment::class.java.simpleName

        private const val PHONE_EXTRA = "PHONE_EXTRA"

        /**
         * A null phone leaves the bundle empty, so onStart skips the pre-filling.
         */
        fun newInstance(phone: Phone?): PhoneInputFragment {
            val args = Bundle()
            phone?.let { args.putParcelable(PHONE_EXTRA, it) }

            val fragment = PhoneInputFragment()
            fragment.arguments = args
            return fragment
        }
    }

}

/*
 * Shows a phone-number entry screen for password reset and acts as the passive view for
 * PhoneInputPresenter. The presenter reads input through the Observables this fragment exposes
 * (button clicks and phone text changes) and calls back into show/hide methods that toggle the
 * inline error text, progress bar and buttons. onViewCreated binds the views and builds the
 * presenter, onStart attaches it and optionally prefills a phone passed in arguments, and onStop
 * detaches it. Moving to the registration or verification screen goes through the host activity,
 * and a code picked in the country dialog arrives through CountryCodeListener and is forwarded to
 * the presenter.
 */
package com.app.authorization.password_change.presentation.ui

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
import com.app.registration.phone.presentation.SelectCodeCountryDialog
import com.p74.player.R
import d2.ApiFactory
import com.jakewharton.rxbinding3.view.clicks
import com.jakewharton.rxbinding3.widget.textChanges
import io.reactivex.Observable
import g0.KeyboardUtils
import kotlin.Unit
import l8.PhoneCodeUseCase
import n8.CountryCodesRepository
import p8.PhoneSignUpUseCase
import s2.PhoneInputPresenter
import s2.PhoneInputPresenter.PhoneInputView
import provider.AppProvider
import w9.DispatcherProvider

class PhoneInputForResetPassword : Fragment(), PhoneInputView, CountryCodeListener {

    private lateinit var phoneCodeButton: TextView
    private lateinit var phoneEditText: EditText
    private lateinit var errorMessage: TextView
    private lateinit var progress: ProgressBar
    private lateinit var buttonNext: Button
    private lateinit var buttonCreateAcc: Button
    /**
     * Built in onViewCreated, so onStart and onSelectCountryCode depend on that having run first;
     * reading it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var phoneInputPresenter: PhoneInputPresenter

    override fun showEmptyPhone() {
        errorMessage.visibility = View.VISIBLE
        errorMessage.text = getString(R.string.empty_phone)
    }

    /**
     * The length is inserted into the placeholder of the invalid_phone_length format string.
     */
    override fun showInvalidDigitsNumber(length: Int) {
        errorMessage.visibility = View.VISIBLE
        errorMessage.text = String.format(getString(R.string.invalid_phone_length), length)
    }

    override fun showInvalidPhoneNumber() {
        errorMessage.visibility = View.VISIBLE
        errorMessage.text = getString(R.string.invalid_phone)
    }

    override fun showPhoneSymbols() {
        errorMessage.visibility = View.VISIBLE
        errorMessage.text = getString(R.string.invalid_phone_symbols)
    }

    override fun showCountryCode(phoneCode: PhoneCode) {
        phoneCodeButton.text = phoneCode.code
    }

    /**
     * The unchecked cast throws ClassCastException if this fragment is hosted by any activity
     * other than PhonePasswordChangeActivity.
     */
    override fun openRegistrationScreen() {
        (requireActivity() as PhonePasswordChangeActivity).openRegistrationScreen()
    }

    /**
     * The inline error is hidden so that only the dialog reports the failure; the dialog uses
     * childFragmentManager, so it belongs to this fragment rather than the activity.
     */
    override fun showNoInternetConnection() {
        errorMessage.visibility = View.GONE
        ErrorDialogs.noInternetConnection().show(childFragmentManager)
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
     * Shows the not-found message together with the create-account button; hideCreateNewAccount
     * undoes both, so the two stay in step.
     */
    override fun showCreateNewAccount() {
        errorMessage.visibility = View.VISIBLE
        errorMessage.text = getString(R.string.acc_with_phone_number_not_found)
        buttonCreateAcc.visibility = View.VISIBLE
    }

    override fun hideCreateNewAccount() {
        errorMessage.visibility = View.GONE
        buttonCreateAcc.visibility = View.GONE
    }

    /**
     * The next button is disabled while a request runs so it cannot be submitted twice;
     * hideProgress re-enables it.
     */
    override fun showProgress() {
        errorMessage.visibility = View.GONE
        progress.visibility = View.VISIBLE
        buttonNext.isEnabled = false
        KeyboardUtils.hideKeyboard(requireActivity())
    }

    override fun showSelectCountryCode() {
        SelectCodeCountryDialog().show(childFragmentManager, SelectCodeCountryDialog::class.java.simpleName)
    }

    override fun showVerificationCodeConfirm(phone: Phone, sessionTimeout: Int) {
        errorMessage.visibility = View.GONE
        (requireActivity() as PhonePasswordChangeActivity)
            .showVerificationCodeConfirmScreen(phone, sessionTimeout)
    }

    override fun onButtonNextClicks(): Observable<Unit> = buttonNext.clicks()

    override fun hideProgress() {
        progress.visibility = View.GONE
        buttonNext.isEnabled = true
    }

    override fun onRegistrationButtonClicks(): Observable<Unit> = buttonCreateAcc.clicks()

    /**
     * textChanges emits the EditText's CharSequence, and toString copies it into a String before
     * it reaches the presenter.
     */
    override fun onPhoneTextChange(): Observable<String> =
        phoneEditText.textChanges().map { text -> text.toString() }

    /**
     * Called when the country dialog reports a choice; the presenter then decides whether to call
     * showCountryCode.
     */
    override fun onSelectCountryCode(countryCode: PhoneCode) = phoneInputPresenter.selectPhoneCode(countryCode)

    override fun onPhoneCodeButtonClicks(): Observable<Unit> = phoneCodeButton.clicks()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val ctx = requireContext()

        phoneCodeButton = view.findViewById(R.id.phone_code_menu)
        phoneEditText = view.findViewById(R.id.edit_phone)
        errorMessage = view.findViewById(R.id.text_error_message)
        // Error text and progress start hidden until the presenter asks for them.
        errorMessage.visibility = View.GONE
        progress = view.findViewById(R.id.progress)
        progress.visibility = View.GONE
        buttonNext = view.findViewById(R.id.button_next)
        buttonCreateAcc = view.findViewById(R.id.account_create_btn)

        // One repository instance is shared by both use cases.
        val countryCodesRepository =
            CountryCodesRepository(ApiFactory.authApi(), AppProvider.getApp(ctx).tokenDataSource)
        phoneInputPresenter = PhoneInputPresenter(
            PhoneSignUpUseCase(
                countryCodesRepository,
                DispatcherProvider
            ),
            PhoneCodeUseCase(countryCodesRepository),
            AppProvider.getApp(ctx).networkConnectionRepository
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_change_password_phone_input, container, false)
    }

    override fun onStart() {
        super.onStart()
        // Attached here and detached in onStop, so the presenter only drives this view between
        // those two calls.
        phoneInputPresenter.attachView(this)

        // Prefill happens after attachView so the presenter has a view when selectPhoneCode runs;
        // it repeats on every onStart, resetting the number to the argument value each time the
        // screen returns.
        val extraPhone = arguments?.getParcelable<Phone>(PHONE_EXTRA_KEY)
        extraPhone?.let {
            phoneInputPresenter.selectPhoneCode(it.phoneCode)
            phoneEditText.setText(it.number)
        }
    }

    override fun onStop() {
        super.onStop()
        phoneInputPresenter.detachView()
    }

    companion object {

        private val TAG = PhoneInputForResetPassword::class.java.simpleName

        private const val PHONE_EXTRA_KEY = "PHONE_EXTRA"

        /**
         * A bundle is always set, even for a null phone; onStart then reads null and skips the
         * prefill.
         */
        fun newInstance(extraPhone: Phone?): PhoneInputForResetPassword {
            val bundle = Bundle()
            if (extraPhone != null) {
                bundle.putParcelable(PHONE_EXTRA_KEY, extraPhone)
            }

            return PhoneInputForResetPassword().apply { arguments = bundle }
        }

        // Fragment tag used when adding this screen
        val tag: String
            get() = TAG
    }

}

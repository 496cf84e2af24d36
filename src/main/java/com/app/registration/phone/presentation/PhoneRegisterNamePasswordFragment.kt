/*
 * Hosts the name-and-password step of phone registration. It reads a phone and verification code
 * from its arguments, builds the registration dependencies and a presenter in onCreate, and gives
 * its widgets to that presenter through RegisterView. The presenter reads name, password and click
 * streams from this view, and calls back to show loading, field errors, error dialogs or
 * completion. The views must be bound before presenter.attach in onViewCreated. presenter.detach
 * in onDestroyView drops the view, while the presenter itself lives as long as the fragment.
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
import androidx.annotation.StringRes
import androidx.fragment.app.Fragment
import app.common.NetworkUtils
import app.dialogs.ErrorDialogs
import api.ApiServiceProvider
import com.app.authorization.phone.model.Phone
import com.p74.player.R
import provider.AppProvider
import io.reactivex.rxjava3.core.Observable
import device.DeviceIdDataSource
import app.authorization.validation.PasswordValidator
import app.authorization.validation.PersonNameValidator
import app.registration2.RegistrationInteractor
import phone.registration.PhoneRegisterGateway
import ti.clicks
import ui.textChanges

class PhoneRegisterNamePasswordFragment : Fragment(),
    PhoneRegisterNamePasswordPresenter.RegisterView {

    private lateinit var nameEditText: EditText
    private lateinit var nameHint: TextView
    private lateinit var passwordEditText: EditText
    private lateinit var passwordHint: TextView
    private lateinit var buttonMainAction: Button
    private lateinit var buttonSecondaryAction: Button
    private lateinit var textDescriptionMessage: TextView
    private lateinit var progress: ProgressBar
    private lateinit var presenter: PhoneRegisterNamePasswordPresenter
    /**
     * Background drawables resolved from the theme for the input fields. Each stays 0 when the
     * theme lacks the attribute, and the setters below then leave the background unchanged.
     */
    private var backgroundResId = 0
    private var errorBackgroundResId = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // requireArguments fails when no arguments were set. The two lookups below throw
        // IllegalArgumentException when newInstance was bypassed or a key is missing.
        val arguments = requireArguments()
        val phone = arguments.getParcelable<Phone>("phone_key")
            ?: throw IllegalArgumentException("Fragment $arguments does not have argument for phone.")
        val code = arguments.getString("verification_code_key")
            ?: throw IllegalArgumentException("Fragment $arguments does not have argument for code.")

        val app = AppProvider.getApp(requireContext())
        val apiService = ApiServiceProvider.getPhoneDataSource()
        val deviceIdDataSource =
            DeviceIdDataSource(requireContext().contentResolver)
        val phoneRegisterUseCase = PhoneRegisterGateway(apiService, deviceIdDataSource)
        val authSession = app.getTokenDataSource()
        val personInfoRepository = app.appComponent.getPersonInfoRepository()
        val personNameValidator = PersonNameValidator
        val passwordValidator = PasswordValidator()
        val phoneRegisterInteractor = RegistrationInteractor(
            authSession,
            personInfoRepository,
            phoneRegisterUseCase,
            personNameValidator,
            passwordValidator
        )

        val _operator = app.getNetworkConnectionRepository()
        // The presenter is built once per fragment instance, not per view, so the same presenter
        // is re-attached if the view is recreated.
        presenter =
            PhoneRegisterNamePasswordPresenter(phoneRegisterInteractor, _operator, phone, code)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_auth_name_password_input, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        nameEditText = view.findViewById(R.id.edit_name)
        nameHint = view.findViewById(R.id.name_label)
        passwordEditText = view.findViewById(R.id.edit_password)
        passwordHint = view.findViewById(R.id.password_label)
        buttonMainAction = view.findViewById(R.id.main_action_button)
        buttonMainAction.text = getString(R.string.sign_up)
        buttonSecondaryAction = view.findViewById(R.id.secondary_action_button)
        // Only the main action is used on this screen. The secondary button, description and
        // progress start hidden.
        buttonSecondaryAction.visibility = View.GONE
        textDescriptionMessage = view.findViewById(R.id.text_description_message)
        textDescriptionMessage.visibility = View.GONE
        progress = view.findViewById(R.id.progress)
        progress.visibility = View.GONE

        // Each attribute gets its own TypedArray, which is recycled right after index 0 is read.
        var styledAttributes =
            requireActivity().theme.obtainStyledAttributes(intArrayOf(R.attr.editTextBackgroundStyle))
        backgroundResId = styledAttributes.getResourceId(0, 0)
        styledAttributes.recycle()
        styledAttributes =
            requireActivity().theme.obtainStyledAttributes(intArrayOf(R.attr.editTextBackgroundErrorStyle))
        errorBackgroundResId = styledAttributes.getResourceId(0, 0)
        styledAttributes.recycle()

        // Attach comes last because it subscribes at once to the click and text streams, which
        // need the views bound above.
        presenter.attach(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clears the view reference and cancels any running registration, so no callback reaches
        // the destroyed views.
        presenter.detach()
    }

    override fun showNoConnectionDialog() {
        ErrorDialogs.noInternetDialog().showSafely(childFragmentManager)
    }

    override fun showGenericErrorDialog() {
        ErrorDialogs.unknownErrorDialog().showSafely(childFragmentManager)
    }

    override fun showServerErrorDialog() {
        ErrorDialogs.serviceUnavailableDialog().showSafely(childFragmentManager)
    }

    /**
     * Resets hints and backgrounds to their defaults, which clears any earlier field error before
     * a new attempt.
     */
    override fun showLoading() {
        nameHint.text = getString(R.string.username_or_nickname)
        passwordHint.text = getString(R.string.password_hint)
        setDefaultBackground(passwordEditText)
        setDefaultBackground(nameEditText)
        progress.visibility = View.VISIBLE
        // INVISIBLE rather than GONE keeps the button's space, so the layout does not shift while
        // the progress shows.
        buttonMainAction.visibility = View.INVISIBLE
        NetworkUtils.hideKeyboard(requireActivity())
    }

    override fun hideLoading() {
        progress.visibility = View.GONE
        buttonMainAction.visibility = View.VISIBLE
    }

    private fun setDefaultBackground(editText: EditText) {
        if (backgroundResId != 0) editText.setBackgroundResource(backgroundResId)
    }

    private fun setErrorBackground(editText: EditText) {
        if (errorBackgroundResId != 0) editText.setBackgroundResource(errorBackgroundResId)
    }

    override fun showInvalidNameSymbolsError() {
        showNameError(R.string.invalid_name_symbols)
    }

    override fun showTooShortNameError() {
        showNameError(R.string.too_short_name)
    }

    override fun showTooLongNameError() {
        showNameError(R.string.too_long_name)
    }

    override fun showInvalidPasswordCharactersError() {
        showPasswordError(R.string.invalid_password_symbols)
    }

    override fun showTooShortPasswordError() {
        showPasswordError(R.string.too_short_password)
    }

    override fun showTooLongPasswordError() {
        showPasswordError(R.string.too_long_password)
    }

    /**
     * Shows the same message as showInvalidPasswordCharactersError.
     */
    override fun showInvalidPasswordSymbolsError() {
        showPasswordError(R.string.invalid_password_symbols)
    }

    /**
     * Each text change emits the full current text as a String, which the presenter pairs with the
     * latest password.
     */
    override fun nameInput(): Observable<String> {
        return nameEditText.textChanges().map(CharSequence::toString)
    }

    override fun passwordInput(): Observable<String> {
        return passwordEditText.textChanges().map(CharSequence::toString)
    }

    override fun mainActionClicks(): Observable<Unit> {
        return buttonMainAction.clicks()
    }

    override fun onRegistered() {
        // The host activity must implement RegisterResultListener, or this cast throws
        // ClassCastException.
        val activity = requireActivity() as RegisterResultListener
        activity.onRegisterResult()
    }

    /**
     * A field error replaces the hint label text and switches the field to the error background.
     * showLoading restores both.
     */
    private fun showNameError(@StringRes message: Int) {
        nameHint.text = getString(message)
        setErrorBackground(nameEditText)
    }

    private fun showPasswordError(@StringRes message: Int) {
        passwordHint.text = getString(message)
        setErrorBackground(passwordEditText)
    }

    interface RegisterResultListener {
        fun onRegisterResult()
    }

    companion object {
        fun newInstance(phone: Phone, code: String): PhoneRegisterNamePasswordFragment {
            // Rejects an empty or whitespace-only code with IllegalArgumentException before the
            // fragment is built.
            require(code.isNotBlank())
            val fragment = PhoneRegisterNamePasswordFragment()
            val arguments = Bundle()
            // These keys must match the ones read in onCreate.
            arguments.putParcelable("phone_key", phone)
            arguments.putString("verification_code_key", code)
            fragment.arguments = arguments
            return fragment
        }
    }
}

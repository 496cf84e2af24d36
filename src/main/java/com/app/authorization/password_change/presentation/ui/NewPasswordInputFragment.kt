/*
 * Collects a new password and its repeat once a phone number has been verified, and passes both to
 * a presenter that saves them. The phone and the verification code come in as fragment arguments
 * written by newInstance. onCreate reads them and builds the presenter on a use case that combines
 * PasswordValidator with an HTTP gateway. After the view is bound, the presenter is attached and
 * the submit button forwards the raw field texts. The presenter then calls back into the view
 * methods to show field errors, the loading state, error dialogs or the final navigation, and each
 * input switches between two theme-resolved backgrounds.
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
import androidx.annotation.StringRes
import androidx.fragment.app.Fragment
import api.ApiServiceProvider
import com.app.authorization.phone.model.Phone
import com.p74.player.R
import extensions.app
import app.dialogs.ErrorDialogs
import app.password.PasswordChangeUseCase
import app.passwordchange.data.HttpPersonPasswordChangeGateway
import presenter.NewPasswordPresenter
import app.authorization.validation.PasswordValidator

class NewPasswordInputFragment : Fragment(), NewPasswordPresenter.NewPasswordView {

    /**
     * Built in onCreate rather than with the view, so it outlives view recreation; it is attached
     * in onViewCreated and released in onDestroyView.
     */
    private lateinit var presenter: NewPasswordPresenter

    /**
     * Theme resource ids for the normal and the error input background, filled in onViewCreated. A
     * value of 0 means the theme had no such attribute, and the apply helpers then leave the
     * background as it is.
     */
    private var backgroundStyle = 0
    private var errorBackgroundStyle = 0

    private lateinit var buttonMainAction: Button
    private lateinit var passwordEditText: EditText
    private lateinit var passwordHint: TextView
    private lateinit var passwordRepeatEditText: EditText
    private lateinit var passwordRepeatHint: TextView
    private lateinit var progress: ProgressBar
    private lateinit var errorText: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Both arguments are required: a missing phone or code throws IllegalArgumentException
        // here, so the fragment has to be created through newInstance.
        val args = requireArguments()
        val phone = args.getParcelable<Phone>(PHONE_KEY)
            ?: throw IllegalArgumentException("Fragment $args does not have argument for phone.")

        val code = args.getString(VERIFICATION_CODE_KEY)
            ?: throw IllegalArgumentException("Fragment $args does not have argument for code.")

        val validator = PasswordValidator()
        val securityGateway = HttpPersonPasswordChangeGateway(ApiServiceProvider.getPhoneDataSource())
        val passwordManager = PasswordChangeUseCase(validator, securityGateway)
        // The network connection repository comes from the application object reached through the
        // context, next to the phone and code read above.
        presenter = NewPasswordPresenter(
            passwordManager,
            requireContext().app.networkConnectionRepository,
            phone,
            code
        )
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Released together with the view, as the counterpart of the attachView call in
        // onViewCreated.
        presenter.release()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_new_password_input, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        passwordEditText = view.findViewById(R.id.edit_password)
        passwordHint = view.findViewById(R.id.password_label)
        passwordRepeatEditText = view.findViewById(R.id.password_repeat_edit_text)
        passwordRepeatHint = view.findViewById(R.id.password_repeat_label)
        buttonMainAction = view.findViewById(R.id.main_action_button)
        errorText = view.findViewById(R.id.text_error_message)
        progress = view.findViewById(R.id.progress)
        // Hidden until showLoading makes it visible.
        progress.visibility = GONE

        // Resolve the themed backgrounds for the normal and the error state of the inputs
        requireActivity().theme.obtainStyledAttributes(
            intArrayOf(R.attr.editTextBackgroundStyle)
        ).apply {
            // Index 0 is the only attribute requested, and recycle must come after the id has been
            // read.
            backgroundStyle = getResourceId(0, 0)
            recycle()
        }

        requireActivity().theme.obtainStyledAttributes(
            intArrayOf(R.attr.editTextBackgroundErrorStyle)
        ).apply {
            errorBackgroundStyle = getResourceId(0, 0)
            recycle()
        }

        // Attach only after every lateinit view field is bound, since the view callbacks below
        // read them and would throw if called earlier.
        presenter.attachView(this)

        buttonMainAction.setOnClickListener { onPasswordSubmitClick(it) }
    }

    /**
     * Reads both fields at click time and passes them to the presenter unchanged.
     */
    private fun onPasswordSubmitClick(view: View) {
        val password = passwordEditText.text.toString()
        val passwordRepeat = passwordRepeatEditText.text.toString()
        presenter.savePassword(password, passwordRepeat)
    }

    override fun showInvalidPasswordError() {
        showPasswordError(R.string.invalid_password_symbols)
    }

    override fun showInvalidPasswordSymbolsError() {
        showPasswordError(R.string.invalid_password_symbols)
    }

    override fun showTooShortPasswordError() {
        showPasswordError(R.string.too_short_password)
    }

    override fun showShortPasswordHint() {
        showPasswordError(R.string.too_short_password)
    }

    override fun showTooLongPasswordError() {
        showPasswordError(R.string.too_long_password)
    }

    override fun showPasswordHint() {
        passwordHint.text = getString(R.string.new_password_hint)
        applyErrorBackground(passwordRepeatEditText)
        applyBackground(passwordEditText)
        errorText.visibility = VISIBLE
    }

    /**
     * Shared by every length and symbol error. It writes the message into the first field's label,
     * hides the general error text, restores the repeat label and marks only the first field with
     * the error background.
     */
    private fun showPasswordError(@StringRes message: Int) {
        passwordHint.text = getString(message)
        errorText.visibility = GONE

        passwordRepeatHint.text = getString(R.string.new_password_repeat_hint)
        applyErrorBackground(passwordEditText)
        applyBackground(passwordRepeatEditText)
    }

    /**
     * Resets both labels and backgrounds to the normal state and swaps the submit button for the
     * progress bar, so the button can't be pressed again until hideLoading.
     */
    override fun showLoading() {
        passwordHint.text = getString(R.string.new_password_hint)
        passwordRepeatHint.text = getString(R.string.new_password_repeat_hint)
        applyBackground(passwordEditText)
        applyBackground(passwordRepeatEditText)

        errorText.visibility = GONE
        progress.visibility = VISIBLE
        buttonMainAction.visibility = GONE
    }

    /**
     * Restores only the progress bar and the button; labels and backgrounds stay as showLoading
     * left them.
     */
    override fun hideLoading() {
        progress.visibility = GONE
        buttonMainAction.visibility = VISIBLE
    }

    override fun showNetworkErrorDialog() {
        ErrorDialogs.unknownErrorDialog().showSafely(childFragmentManager)
    }

    override fun showServerErrorDialog() {
        ErrorDialogs.noInternetDialog().showSafely(childFragmentManager)
    }

    override fun showTimeoutDialog() {
        ErrorDialogs.serviceUnavailableDialog().showSafely(childFragmentManager)
    }

    /**
     * The cast expects the host activity to be PhonePasswordChangeActivity; any other host throws
     * ClassCastException here.
     */
    override fun openPasswordChangedScreen() {
        (requireActivity() as PhonePasswordChangeActivity).openPhoneAuth()
    }

    /**
     * Does nothing when the theme attribute was missing (id 0), so the layout's own background
     * stays.
     */
    private fun applyBackground(editText: EditText) {
        if (backgroundStyle != 0) {
            editText.setBackgroundResource(backgroundStyle)
        }
    }

    private fun applyErrorBackground(editText: EditText) {
        if (errorBackgroundStyle != 0) {
            editText.setBackgroundResource(errorBackgroundStyle)
        }
    }

    companion object {

        /**
         * Returns the class's simple name, "NewPasswordInputFragment".
         */
        fun getLogTag(): String {
            return TAG
        }

        private val TAG = NewPasswordInputFragment::class.java.simpleName
        private const val PHONE_KEY = "phone_key"
        private const val VERIFICATION_CODE_KEY = "verification_code_key"

        /**
         * require throws IllegalArgumentException for a code that is empty or only whitespace,
         * such as "   ". The phone is not checked here.
         */
        fun newInstance(phone: Phone, code: String): NewPasswordInputFragment {
            require(!code.isBlank())

            val fragment = NewPasswordInputFragment()
            fragment.arguments = Bundle().apply {
                putParcelable(PHONE_KEY, phone)
                putString(VERIFICATION_CODE_KEY, code)
            }
            return fragment
        }
    }

}

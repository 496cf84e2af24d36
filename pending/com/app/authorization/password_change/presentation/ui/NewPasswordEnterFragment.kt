/*
 * Lets the user set a new password after phone verification. newInstance stores the phone and code
 * as arguments, and onCreate reads them to build the repository, use case and presenter.
 * onViewCreated binds the views, resolves the normal and error field backgrounds from the theme,
 * attaches the presenter and forwards submit clicks to it. The presenter then calls the view
 * methods below, which switch the hints, the error backgrounds, the progress bar and the dialogs.
 * onDestroyView detaches the presenter to pair with the attach in onViewCreated.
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
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.fragment.app.Fragment
import com.app.authorization.phone.model.Phone
import com.app.dialogs.error.ErrorDialogs
import com.p74.player.R
import d2.ApiFactory
import p2.PasswordChangeRepository
import q2.PasswordChangeUseCase
import s2.PasswordEnterPresenter
import provider.AppProvider
import w9.PhoneCodeMapper

class NewPasswordEnterFragment : Fragment(), PasswordEnterPresenter.PasswordEnterView {

    /**
     * Both ids are resolved from theme attributes in onViewCreated and stay DEFAULT_RES_ID when an
     * attribute is missing, in which case the field backgrounds are left as they are.
     */
    @DrawableRes
    private var editTextBackgroundResId: Int = DEFAULT_RES_ID
    @DrawableRes
    private var editTextBackgroundErrorResId: Int = DEFAULT_RES_ID
    private lateinit var presenter: PasswordEnterPresenter

    private lateinit var passwordHint: TextView
    private lateinit var passwordEditText: EditText
    private lateinit var passwordRepeatHint: TextView
    private lateinit var passwordRepeatEditText: EditText

    private lateinit var buttonMainAction: Button
    private lateinit var errorText: TextView
    private lateinit var progress: ProgressBar

    private fun hideFormErrorBackground(text: EditText) {
        if (editTextBackgroundResId == DEFAULT_RES_ID) return // Theme attribute not resolved
        text.setBackgroundResource(editTextBackgroundResId)
    }

    private fun showFormErrorBackground(text: EditText) {
        if (editTextBackgroundErrorResId == DEFAULT_RES_ID) return // Theme attribute not resolved
        text.setBackgroundResource(editTextBackgroundErrorResId)
    }

    /**
     * Marks only the first field as wrong. It puts the message into the first hint, restores the
     * repeat hint, hides the mismatch text and clears the repeat field's error background, so only
     * one error state shows at a time.
     */
    private fun showPasswordError(@StringRes stringResId: Int) {
        passwordHint.text = getString(stringResId)
        errorText.visibility = View.GONE
        passwordRepeatHint.text = getString(R.string.new_password_repeat_hint)
        showFormErrorBackground(passwordEditText)
        hideFormErrorBackground(passwordRepeatEditText)
    }

    /**
     * Both arguments are mandatory: a missing phone or code throws IllegalArgumentException,
     * through requireNotNull and the explicit throw, before any dependency is built.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val args = requireArguments()
        val phone = requireNotNull(args.getParcelable<Phone>(PHONE_KEY)) {
            "Fragment $args does not have argument for phone."
        }
        val code = args.getString(VERIFICATION_CODE_KEY) ?: throw IllegalArgumentException(
            "Fragment $args does not have argument for code."
        )

        // Despite its name, this value holds the PasswordChangeUseCase (mapper plus repository),
        // which becomes the presenter's first argument.
        val updatePasswordPresenter = PhoneCodeMapper().let { phoneCodeMapper ->
            val authRepository = ApiFactory.authApi().let { authApi ->
                val tokenDataSource = AppProvider.get(requireContext()).tokenDataSource
                PasswordChangeRepository(authApi, tokenDataSource)
            }
            PasswordChangeUseCase(phoneCodeMapper, authRepository)
        }
        val connection = AppProvider.get(requireContext()).networkConnectionRepository
        presenter = PasswordEnterPresenter(updatePasswordPresenter, connection, phone, code)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_new_password_input, container, false)
    }

    /**
     * Detaching here stops the presenter from calling view methods whose lateinit views belong to
     * a destroyed view hierarchy.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        presenter.detachView()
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

        progress.visibility = View.GONE

        // A single attribute is requested, so its value sits at index 0. The TypedArray is
        // recycled right after the read.
        val backgroundStyleAttributes = requireActivity().theme.obtainStyledAttributes(intArrayOf(R.attr.editTextBackgroundStyle))
        editTextBackgroundResId = backgroundStyleAttributes.getResourceId(0, DEFAULT_RES_ID)
        backgroundStyleAttributes.recycle()

        val errorBackgroundStyleAttributes = requireActivity().theme.obtainStyledAttributes(intArrayOf(R.attr.editTextBackgroundErrorStyle))
        editTextBackgroundErrorResId = errorBackgroundStyleAttributes.getResourceId(0, DEFAULT_RES_ID)
        errorBackgroundStyleAttributes.recycle()

        // Attached only after the views are bound and the background ids are resolved, so any
        // callback from the presenter finds them ready.
        presenter.attachView(this)

        // Both fields are read as plain strings at click time. All validation, such as length,
        // symbols and matching, is left to the presenter.
        buttonMainAction.setOnClickListener {
            presenter.submitPasswords(
                password = passwordEditText.text.toString(),
                confirmedPassword = passwordRepeatEditText.text.toString()
            )
        }
    }

    /**
     * Undoes only the visibility swap made by showProgress and leaves hints and backgrounds as
     * they are.
     */
    override fun hideProgress() {
        progress.visibility = View.GONE
        buttonMainAction.visibility = View.VISIBLE
    }

    /**
     * An empty password gets the same message as a too-short one.
     */
    override fun showEmptyPassword() {
        showPasswordError(R.string.too_short_password)
    }

    override fun showInvalidPassword() {
        showPasswordError(R.string.invalid_password_symbols)
    }

    override fun showInvalidPasswordSymbols() {
        showPasswordError(R.string.invalid_password_symbols)
    }

    override fun showNoInternetConnection() {
        ErrorDialogs.noInternetConnection().show(childFragmentManager)
    }

    /**
     * Highlights the repeat field instead of the first one and shows the shared error text. The
     * repeat hint is left unchanged.
     */
    override fun showNotMatchingPasswords() {
        passwordHint.text = getString(R.string.new_password_hint)
        showFormErrorBackground(passwordRepeatEditText)
        hideFormErrorBackground(passwordEditText)
        errorText.visibility = View.VISIBLE
    }

    override fun showPasswordTooLong() {
        showPasswordError(R.string.too_long_password)
    }

    override fun showPasswordTooShort() {
        showPasswordError(R.string.too_short_password)
    }

    /**
     * Clears every error state first, so a new submit starts from a clean form, then replaces the
     * button with the spinner so it cannot be pressed again.
     */
    override fun showProgress() {
        passwordHint.text = getString(R.string.new_password_hint)
        passwordRepeatHint.text = getString(R.string.new_password_repeat_hint)
        hideFormErrorBackground(passwordEditText)
        hideFormErrorBackground(passwordRepeatEditText)
        errorText.visibility = View.GONE
        progress.visibility = View.VISIBLE
        buttonMainAction.visibility = View.GONE
    }

    override fun showServiceUnavailable() {
        ErrorDialogs.serviceUnavailable().show(childFragmentManager)
    }

    /**
     * Throws ClassCastException if the fragment is hosted by any activity other than
     * PhonePasswordChangeActivity.
     */
    override fun showSuccessChanged() {
        (requireActivity() as PhonePasswordChangeActivity).successPasswordChange()
    }

    override fun showUnknownError() {
        ErrorDialogs.unknownError().show(childFragmentManager)
    }

    companion object {

        val TAG: String = NewPasswordEnterFragment::class.java.simpleName

        const val PHONE_KEY = "phone_key"
        const val VERIFICATION_CODE_KEY = "verification_code_key"
        /**
         * Resource id 0 is what getResourceId returns when the attribute is not found, so the
         * background helpers treat it as "not resolved".
         */
        @DrawableRes
        private const val DEFAULT_RES_ID = 0

        /**
         * Rejects a blank code up front with IllegalArgumentException, so for example "  " fails
         * here rather than in onCreate. The keys used must match the ones onCreate reads.
         */
        fun newInstance(phone: Phone, code: String): NewPasswordEnterFragment {
            require(code.isNotBlank())
            val fragment = NewPasswordEnterFragment()

            val args = Bundle().apply {
                putParcelable(PHONE_KEY, phone)
                putString(VERIFICATION_CODE_KEY, code)
            }
            fragment.arguments = args

            return fragment
        }
    }
}

/*
 * Shows a sign-up step that collects a name and a password for an email address passed in as an
 * argument. The email is read in onCreateView, and views and listeners are bound in onViewCreated.
 * The presenter is attached on each resume and released on each pause. Every edit and every loss
 * of focus in the two fields passes the current text to the presenter, and the AuthInteractor
 * callbacks below replace a field's label with an error message and its background with the
 * theme's error style. The main button sends the email, name and password to the presenter, and
 * showProgressBar and hideProgressBar swap that button with the progress bar.
 */
package com.app.registration.email.ui

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.text.method.TransformationMethod
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.fragment.app.Fragment
import com.app.dialogs.error.ErrorDialogs
import com.p74.player.R
import g8.AuthInteractor
import g8.AuthPresenter
import pa.UpdateSettings
import provider.AppProvider

class RegistrationByEmailNamePassFragment : Fragment(), AuthInteractor {

    companion object {

        val TAG: String = RegistrationByEmailNamePassFragment::class.java.simpleName
        /**
         * Inserted as the format argument into both invalid-symbols messages, so the name error
         * and the password error list the same characters.
         */
        private const val ACCEPTABLE_SYMBOLS = "!@#$%^&*'+/=?`({|})~-"
        private const val EMAIL_KEY = "email_key"
        /**
         * Zero is also what getResourceId returns when the theme lacks the attribute, so this
         * value means no background is set.
         */
        private const val DEFAULT_RES_ID = 0

        /**
         * The value passed as phone is stored under EMAIL_KEY, and onCreateView reads it back from
         * there as mEmail.
         */
        fun newInstance(phone: String): RegistrationByEmailNamePassFragment {
            // A blank value throws IllegalArgumentException here, before any fragment is created.
            require(phone.isNotBlank())
            val fragment = RegistrationByEmailNamePassFragment()
            val arguments = Bundle()
            arguments.putString(EMAIL_KEY, phone)
            fragment.arguments = arguments
            return fragment
        }
    }

    /**
     * Both lateinit fields must be set through setPresenter and setUpdateAppSettings before
     * onResume, a click or showUpdateError, or Kotlin throws UninitializedPropertyAccessException.
     */
    private lateinit var mPresenter: AuthPresenter
    private lateinit var mUpdateAppSettings: UpdateSettings

    private lateinit var mEmail: String
    @DrawableRes
    private var editTextBackgroundErrorResId: Int = DEFAULT_RES_ID
    @DrawableRes
    private var editTextBackgroundResId: Int = DEFAULT_RES_ID
    /**
     * Starts as null and is updated only by the password TextWatcher, which compares it by
     * reference with the field's current transformation method.
     */
    private var mCurrentPasswordTransformation: TransformationMethod? = null


    private lateinit var mNameEditText: EditText
    private lateinit var mNameHint: TextView
    private lateinit var mPasswordEditText: EditText
    private lateinit var mPasswordHint: TextView

    private lateinit var mButtonMainAction: Button
    private lateinit var mButtonSecondaryAction: Button
    private lateinit var mTextDescriptionMessage: TextView
    private lateinit var mProgress: ProgressBar


    override fun onCreateView(inflater: LayoutInflater,
                              container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        val result = inflater.inflate(R.layout.fragment_auth_name_password_input,
                container, false)
        // requireArguments throws if the fragment was built without a Bundle, and a Bundle without
        // the key fails the requireNotNull below.
        val argsEmail = requireArguments().getString(EMAIL_KEY)
        requireNotNull(argsEmail) {
            "Fragment $this does not have argument for email."
        }
        mEmail = argsEmail
        // The theme backgrounds are resolved here, before the views are bound, so the error
        // callbacks already have both resource ids.
        prepareErrorsBackground()
        injectDependency()
        return result
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mNameEditText = view.findViewById(R.id.edit_name)
        mNameHint = view.findViewById(R.id.name_label)
        mPasswordEditText = view.findViewById(R.id.edit_password)
        mPasswordHint = view.findViewById(R.id.password_label)

        mButtonMainAction = view.findViewById(R.id.main_action_button)
        mButtonMainAction.text = getString(R.string.sign_up)
        // The keyboard is hidden first, then the presenter's f receives true, the email and the
        // raw text of both fields, with no local checks.
        mButtonMainAction.setOnClickListener {
            hideKeyboard()
            mPresenter.f(true,
                    mEmail, mNameEditText.text.toString(),
                    mPasswordEditText.text.toString())
        }
        mButtonSecondaryAction = view.findViewById(R.id.secondary_action_button)
        // Only the main action is used on this screen, so the secondary button and the description
        // message stay hidden.
        mButtonSecondaryAction.visibility = View.GONE
        mTextDescriptionMessage = view.findViewById(R.id.text_description_message)
        mTextDescriptionMessage.visibility = View.GONE
        mProgress = view.findViewById(R.id.progress)
        mProgress.visibility = View.GONE
        prepareInputListeners()
    }

    /**
     * The toolbar home item hides the keyboard and then goes back; any other item falls through to
     * the default handling.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean = when (item.itemId) {
        android.R.id.home -> {
            hideKeyboard()
            requireActivity().onBackPressed()
            true
        }
        else -> super.onOptionsItemSelected(item)
    }

    override fun onResume() {
        super.onResume()
        // Paired with a0 in onPause, so the presenter is given this fragment only while it is
        // resumed.
        mPresenter.e(this)
    }

    override fun onPause() {
        super.onPause()
        mPresenter.a0()
    }

    /**
     * Throws ClassCastException if the host activity is not a RegistrationByEmailActivity.
     */
    override fun showSuccessRegistration() {
        (requireActivity() as RegistrationByEmailActivity).openSuccessEmailRegistration(mEmail)
    }

    /**
     * Reverses showProgressBar, so only one of the button and the progress bar is visible at a
     * time.
     */
    override fun hideProgressBar() {
        mProgress.visibility = View.GONE
        mButtonMainAction.visibility = View.VISIBLE
    }

    /**
     * The three name callbacks share a single label, so the last call wins, and any call with
     * false restores the default label whichever error was shown.
     */
    override fun setInvalidNameVisibility(visible: Boolean) {
        if (visible) {
            val error = getString(R.string.invalid_name_symbols, ACCEPTABLE_SYMBOLS)
            showNameError(error)
        } else {
            hideNameError()
        }
    }

    override fun setInvalidPasswordSymbolsVisibility(visible: Boolean) {
        if (visible) {
            val error = getString(R.string.invalid_password_symbols, ACCEPTABLE_SYMBOLS)
            showPasswordError(error)
        } else {
            hidePasswordError()
        }
    }

    override fun setTooLongNameVisibility(visible: Boolean) {
        if (visible) {
            showNameError(R.string.too_long_name)
        } else {
            hideNameError()
        }
    }

    override fun setTooLongPasswordVisibility(visible: Boolean) {
        if (visible) {
            showPasswordError(R.string.too_long_password)
        } else {
            hidePasswordError()
        }
    }

    override fun setTooShortNameVisibility(visible: Boolean) {
        if (visible) {
            showNameError(R.string.too_short_name)
        } else {
            hideNameError()
        }
    }

    override fun setTooShortPasswordVisibility(visible: Boolean) {
        if (visible) {
            showPasswordError(R.string.too_short_password)
        } else {
            hidePasswordError()
        }
    }

    fun showNoInternetError() {
        ErrorDialogs.a().show(childFragmentManager)
    }

    /**
     * Hiding the button while the spinner shows keeps the form from being submitted again.
     */
    override fun showProgressBar() {
        this.mButtonMainAction.visibility = View.GONE
        mProgress.visibility = View.VISIBLE
    }

    override fun showServiceUnavailable() {
        ErrorDialogs.e().show(parentFragmentManager)
    }

    override fun showUnknownError() {
        ErrorDialogs.g().show(parentFragmentManager)
    }

    override fun showUpdateError() {
        ErrorDialogs.b(mUpdateAppSettings.a()).show(parentFragmentManager)
    }

    /**
     * With no theme attribute (id 0), the background stays as it is instead of being set to
     * resource 0.
     */
    private fun hideFormErrorBackground(editText: EditText) {
        if (editTextBackgroundResId != DEFAULT_RES_ID) {
            editText.setBackgroundResource(editTextBackgroundResId)
        }
    }

    /**
     * Does nothing when no view has focus; otherwise it closes the soft keyboard through that
     * view's application window token.
     */
    private fun hideKeyboard() {
        val activity = requireActivity()
        val view = activity.currentFocus
        if (view != null) {
            val manager = activity.getSystemService(Context.INPUT_METHOD_SERVICE)
                    as InputMethodManager
            manager.hideSoftInputFromWindow(view.applicationWindowToken, 0)
        }
    }

    /**
     * Restores the default label and background, undoing showNameError.
     */
    private fun hideNameError() {
        mNameHint.text = getString(R.string.username_or_nickname)
        hideFormErrorBackground(mNameEditText)
    }

    private fun hidePasswordError() {
        mPasswordHint.text = getString(R.string.password_hint)
        hideFormErrorBackground(mPasswordEditText)
    }

    private fun injectDependency() {
        AppProvider.b(requireContext())
                .l()
                .n()
                .a(this)
    }

    /**
     * Each TypedArray is recycled before the next is obtained. A missing attribute gives 0, which
     * turns off the matching background change.
     */
    private fun prepareErrorsBackground() {
        var typedArray = requireActivity().theme
                .obtainStyledAttributes(intArrayOf(R.attr.editTextBackgroundStyle))
        editTextBackgroundResId = typedArray.getResourceId(0, 0)
        typedArray.recycle()
        typedArray = requireActivity().theme
                .obtainStyledAttributes(intArrayOf(R.attr.editTextBackgroundErrorStyle))
        editTextBackgroundErrorResId = typedArray.getResourceId(0, 0)
        typedArray.recycle()
    }

    private fun prepareInputListeners() {
        mPasswordEditText.addTextChangedListener(object : TextWatcher {
            // Because mCurrentPasswordTransformation starts as null, a field that already has a
            // transformation method only records it on the first edit, so b is not called for that
            // edit. Later edits call b. Each later change of the method skips one edit in the same
            // way.
            override fun afterTextChanged(s: Editable) {
                // Only validate when the transformation method is unchanged since the last edit
                if (mPasswordEditText.transformationMethod === mCurrentPasswordTransformation) {
                    mPresenter.b(s.toString())
                } else {
                    mCurrentPasswordTransformation = mPasswordEditText.transformationMethod
                }
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
        })

        // The name field has no such check, so every edit reaches d.
        mNameEditText.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                mPresenter.d(s.toString())
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
        })

        // Losing focus hands the whole password to a, separately from the per-edit call to b.
        mPasswordEditText.setOnFocusChangeListener { _, hasFocus ->
            if (!hasFocus) {
                mPresenter.a(mPasswordEditText.text.toString())
            }
        }

        // Losing focus hands the whole name to c, separately from the per-edit call to d.
        mNameEditText.setOnFocusChangeListener { _, hasFocus ->
            if (!hasFocus) {
                mPresenter.c(mNameEditText.text.toString())
            }
        }
    }

    /**
     * Mirrors hideFormErrorBackground, using the error style resolved from the theme.
     */
    private fun showFormErrorBackground(editText: EditText) {
        if (editTextBackgroundErrorResId != DEFAULT_RES_ID) {
            editText.setBackgroundResource(editTextBackgroundErrorResId)
        }
    }

    /**
     * The two overloads differ only in taking a resource id or text that is already formatted,
     * such as the invalid-symbols message.
     */
    private fun showNameError(@StringRes messageId: Int) {
        mNameHint.text = getString(messageId)
        showFormErrorBackground(mNameEditText)
    }

    private fun showNameError(message: String) {
        mNameHint.text = message
        showFormErrorBackground(mNameEditText)
    }

    private fun showPasswordError(@StringRes messageId: Int) {
        mPasswordHint.text = getString(messageId)
        showFormErrorBackground(mPasswordEditText)
    }

    private fun showPasswordError(message: String) {
        mPasswordHint.text = message
        showFormErrorBackground(mPasswordEditText)
    }

    fun setPresenter(presenter: AuthPresenter) {
        mPresenter = presenter
    }

    fun setUpdateAppSettings(updateAppSettings: UpdateSettings) {
        mUpdateAppSettings = updateAppSettings
    }
}

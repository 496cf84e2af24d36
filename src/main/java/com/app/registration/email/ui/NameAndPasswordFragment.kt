/*
 * Collects the name and password for email sign-up and hands them to a presenter that validates
 * and submits them. Text changes, focus loss and the submit click go to the presenter. The
 * presenter answers through the view methods, which swap a field's hint text and background
 * between normal and error states, toggle progress, show dialogs or report success. The email
 * arrives in the arguments from newInstance. onCreateView reads it and injects the presenter,
 * which onResume attaches and onPause detaches. Theme backgrounds are read once into two resource
 * ids, and a value of 0 means the background is left unchanged.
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
import androidx.fragment.app.Fragment
import app.dialogs.ErrorDialogs
import com.p74.player.R
import provider.AppProvider
import signup.NameAndPasswordPresenter
import signup.NameAndPasswordView
import javax.inject.Inject

class NameAndPasswordFragment : Fragment(), NameAndPasswordView {

    private lateinit var presenter: NameAndPasswordPresenter

    /**
     * Holds the last transformation method the password watcher saw. It starts null, so the first
     * edit after the field's transformation is set is recorded here rather than reported.
     */
    private var passwordTransformation: TransformationMethod? = null
    private lateinit var nameEditText: EditText
    private lateinit var nameHint: TextView
    private lateinit var passwordEditText: EditText
    private lateinit var passwordHint: TextView
    private lateinit var mainActionButton: Button
    private lateinit var secondaryActionButton: Button
    private lateinit var descriptionMessage: TextView
    private lateinit var progressBar: ProgressBar

    /**
     * Set in onCreateView from the arguments, and later passed to signUp and to the result screen.
     */
    private lateinit var email: String

    private var backgroundResId: Int = 0
    private var errorBackgroundResId: Int = 0

    /**
     * Method injection, run from injectDependencies during onCreateView.
     */
    @Inject
    fun setPresenter(presenter: NameAndPasswordPresenter) {
        this.presenter = presenter
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The toolbar home item hides the keyboard before going back, so the keyboard does not
        // stay open over the previous screen.
        return if (item.itemId == android.R.id.home) {
            hideKeyboard()
            requireActivity().onBackPressed()
            true
        } else super.onOptionsItemSelected(item)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_auth_name_password_input, container, false)
        // A missing email argument is a precondition failure and throws at once rather than
        // failing later on the lateinit field.
        email = requireArguments().getString(EMAIL_KEY)
            ?: throw IllegalArgumentException("Fragment $this does not have argument for email.")
        loadStyleAttributes()
        // The presenter must be injected here, before onResume calls attachView, or the lateinit
        // presenter would throw.
        injectDependencies()
        return view
    }

    override fun onResume() {
        super.onResume()
        presenter.attachView(this)
    }

    override fun onPause() {
        super.onPause()
        presenter.detachView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        nameEditText = view.findViewById(R.id.edit_name)
        nameHint = view.findViewById(R.id.name_label)
        passwordEditText = view.findViewById(R.id.edit_password)
        passwordHint = view.findViewById(R.id.password_label)
        mainActionButton = view.findViewById(R.id.main_action_button)
        // The shared layout has two action buttons. This screen labels the main one and hides the
        // secondary button, the description and the progress bar.
        mainActionButton.text = getString(R.string.sign_up)
        mainActionButton.setOnClickListener(::onSubmitClick)
        secondaryActionButton = view.findViewById<Button>(R.id.secondary_action_button).apply {
            visibility = View.GONE
        }
        descriptionMessage = view.findViewById<TextView>(R.id.text_description_message).apply {
            visibility = View.GONE
        }
        progressBar = view.findViewById(R.id.progress)
        progressBar.visibility = View.GONE
        // Listeners are added last, after every view field is assigned, because the callbacks read
        // those fields.
        setupListeners()
    }

    private fun loadStyleAttributes() {
        // Each attribute is read into its own TypedArray and recycled after use. A missing
        // attribute gives 0, which the apply helpers treat as "keep the current background".
        val typedArray = requireActivity().theme.obtainStyledAttributes(intArrayOf(R.attr.editTextBackgroundStyle))
        backgroundResId = typedArray.getResourceId(0, 0)
        typedArray.recycle()

        val errorArray = requireActivity().theme.obtainStyledAttributes(intArrayOf(R.attr.editTextBackgroundErrorStyle))
        errorBackgroundResId = errorArray.getResourceId(0, 0)
        errorArray.recycle()
    }

    private fun setupListeners() {
        passwordEditText.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun afterTextChanged(s: Editable) {
                // A change of the transformation method is remembered instead of being reported as input
                if (passwordEditText.transformationMethod === passwordTransformation) {
                    presenter.onPasswordChanged(s.toString())
                } else {
                    passwordTransformation = passwordEditText.transformationMethod
                }
            }
        })

        nameEditText.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun afterTextChanged(s: Editable) {
                // Every name edit is forwarded with no filtering.
                presenter.onNameChanged(s.toString())
            }
        })
        // Focus loss also reports the field's current text, so validation can run on leaving a
        // field as well as on typing.
        passwordEditText.setOnFocusChangeListener(::onPasswordFocusChanged)
        nameEditText.setOnFocusChangeListener(::onNameFocusChanged)
    }

    /**
     * Every set* error method works in pairs. True writes the error into the hint and uses the
     * error background. False restores the default hint and background for that field, no matter
     * which error was showing before.
     */
    override fun setNameSymbolsError(isVisible: Boolean) {
        if (isVisible) {
            // The list of symbols is placed into the resource string as a format argument, and the
            // backslash only escapes the dollar sign in Kotlin.
            val invalidSymbols = getString(R.string.invalid_name_symbols, "!@#\$%^&*'+/=?`({|})~-")
            showNameErrorMessage(invalidSymbols)
        } else {
            clearNameError()
        }
    }

    override fun setPasswordTooShort(isVisible: Boolean) {
        if (isVisible) {
            showPasswordError(R.string.too_short_password)
        } else {
            clearPasswordError()
        }
    }

    override fun setPasswordTooLong(isVisible: Boolean) {
        if (isVisible) {
            showPasswordError(R.string.too_long_password)
        } else {
            clearPasswordError()
        }
    }

    override fun setPasswordSymbolsError(isVisible: Boolean) {
        if (isVisible) {
            val invalidSymbols = getString(R.string.invalid_password_symbols, "!@#\$%^&*'+/=?`({|})~-")
            showPasswordErrorMessage(invalidSymbols)
        } else {
            clearPasswordError()
        }
    }

    override fun setNameTooShort(isVisible: Boolean) {
        if (isVisible) {
            showNameError(R.string.too_short_name)
        } else {
            clearNameError()
        }
    }

    override fun setNameTooLong(isVisible: Boolean) {
        if (isVisible) {
            showNameError(R.string.too_long_name)
        } else {
            clearNameError()
        }
    }

    override fun openTerms() {
        // The terms and privacy dialogs use the parent fragment manager, while the error dialogs
        // below use this fragment's child manager.
        ErrorDialogs.termsDialog().showSafely(parentFragmentManager)
    }

    override fun openPrivacy() {
        ErrorDialogs.privacyDialog().showSafely(parentFragmentManager)
    }

    /**
     * The progress bar takes the place of the main button, so no second submit is possible while a
     * request is running.
     */
    override fun showProgress() {
        mainActionButton.visibility = View.GONE
        progressBar.visibility = View.VISIBLE
    }

    override fun hideProgress() {
        progressBar.visibility = View.GONE
        mainActionButton.visibility = View.VISIBLE
    }

    override fun onSignUpSuccess() {
        // Requires this fragment to be hosted by RegistrationByEmailActivity. The cast throws in
        // any other activity.
        with(requireActivity() as RegistrationByEmailActivity) {
            openSignUpResult(email)
        }
    }

    override fun showNoConnectionDialog() {
        ErrorDialogs.noInternetDialog().showSafely(childFragmentManager)
    }

    override fun showGenericErrorDialog() {
        ErrorDialogs.unknownErrorDialog().showSafely(childFragmentManager)
    }

    /**
     * The clear helpers restore the normal hint string for their field and the theme's normal
     * background.
     */
    private fun clearNameError() {
        nameHint.text = getString(R.string.username_or_nickname)
        nameEditText.applyBackground()
    }

    private fun clearPasswordError() {
        passwordHint.text = getString(R.string.password_hint)
        passwordEditText.applyBackground()
    }

    private fun injectDependencies() {
        AppProvider.from(requireContext())
            .appComponent()
            .signUpComponent()
            .inject(this)
    }

    private fun showNameError(message: Int) {
        nameHint.text = getString(message)
        nameEditText.applyErrorBackground()
    }

    private fun showNameErrorMessage(message: String) {
        nameHint.text = message
        nameEditText.applyErrorBackground()
    }

    private fun showPasswordError(message: Int) {
        passwordHint.text = getString(message)
        passwordEditText.applyErrorBackground()
    }

    private fun showPasswordErrorMessage(message: String) {
        passwordHint.text = message
        passwordEditText.applyErrorBackground()
    }

    private fun onPasswordFocusChanged(v: View, focused: Boolean) {
        if (!focused) {
            presenter.onPasswordFocusLost(passwordEditText.text.toString())
        }
    }

    private fun onNameFocusChanged(v: View, focused: Boolean) {
        if (!focused) {
            presenter.onNameFocusLost(nameEditText.text.toString())
        }
    }

    /**
     * The keyboard is hidden before submitting. The current texts of both fields are sent together
     * with the email, and hasAgreedToReceiveEmail is always true.
     */
    private fun onSubmitClick(v: View) {
        hideKeyboard()
        presenter.signUp(
            hasAgreedToReceiveEmail = true,
            email = email,
            name = nameEditText.text.toString(),
            password = passwordEditText.text.toString()
        )
    }

    private fun hideKeyboard() {
        val activity = requireActivity()
        // Does nothing when no view in the activity has focus.
        activity.currentFocus?.let { view ->
            val manager = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            manager.hideSoftInputFromWindow(view.applicationWindowToken, 0)
        }
    }

    /**
     * A 0 id means the theme attribute was missing, and the current background is kept.
     */
    private fun applyBackground(editText: EditText) {
        if (backgroundResId != 0) {
            editText.setBackgroundResource(backgroundResId)
        }
    }

    private fun applyErrorBackground(editText: EditText) {
        if (errorBackgroundResId != 0) {
            editText.setBackgroundResource(errorBackgroundResId)
        }
    }

    /**
     * The extension and the member with the same name would compile to the same JVM signature,
     * taking one EditText. The JvmName annotations give them different names so the class
     * compiles.
     */
    @JvmName("applyBackgroundOfReceiver")
    private fun EditText.applyBackground() {
        applyBackground(this)
    }

    @JvmName("applyErrorBackgroundOfReceiver")
    private fun EditText.applyErrorBackground() {
        applyErrorBackground(this)
    }

    companion object {
        private val TAG = NameAndPasswordFragment::class.java.simpleName
        private const val EMAIL_KEY = "email_key"

        val tag: String
            get() = TAG

        /**
         * Blank input fails require with IllegalArgumentException. The value is stored under
         * EMAIL_KEY, and onCreateView reads it back from there as the email.
         */
        fun newInstance(phone: String): NameAndPasswordFragment {
            require(phone.isNotBlank())
            return NameAndPasswordFragment().apply {
                arguments = Bundle().apply { putString(EMAIL_KEY, phone) }
            }
        }
    }
}

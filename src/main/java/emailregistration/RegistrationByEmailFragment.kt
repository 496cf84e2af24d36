/*
 * Collects an email for registration, passes it to the presenter for checking, and renders the
 * presenter's callbacks as field states, error dialogs or navigation through the hosting activity.
 * onCreateView injects dependencies and binds every view before any listener can fire. Both
 * buttons act only after the user agreement check passes. Error states the presenter sets are
 * cleared by the text watcher on the user's next edit.
 */
package emailregistration

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.Fragment
import app.ui.agreement.UserAgreementHolder
import app.dialogs.ErrorDialogs
import app.registration.EmailCheckPresenter
import com.app.App
import com.app.registration.email.ui.RegistrationByEmailActivity
import com.p74.player.R
import contract.EmailCheckPresenterContract
import contract.EmailCheckView

/**
 * Email registration screen. It acts as the EmailCheckView for a presenter that is attached only
 * between onStart and onStop.
 */
class RegistrationByEmailFragment : Fragment(), EmailCheckView {

    companion object {
        /**
         * getResourceId returns this value when a theme attribute is missing.
         */
        private const val NO_RESOURCE_ID = 0
    }

    /**
     * Both backgrounds are resolved from theme attributes in setupEmailField and stay 0 if the
     * theme does not define them.
     */
    private var defaultBackgroundRes = NO_RESOURCE_ID
    private var errorBackgroundRes = NO_RESOURCE_ID
    private lateinit var mLoadingProgress: ProgressBar
    private lateinit var mEmailForm: EditText
    private lateinit var mEmailTitle: TextView
    private lateinit var mPresenter: EmailCheckPresenterContract
    private lateinit var mResetPassButton: Button
    private lateinit var userArgumentConfirmationView: UserAgreementHolder

    private fun hideResetPassButton() {
        mResetPassButton.visibility = View.GONE
    }

    private fun injectDependencies() {
        (this.activity?.application as App).appComponent().registrationComponent().inject(this)
    }

    private fun setupButtons(view: View) {
        mResetPassButton = view.findViewById(R.id.button_reset_pass)
        mResetPassButton.setOnClickListener(this::onResetClick)
        // Safe call: the continue button is optional in the layout, unlike the reset button, which
        // must exist.
        view.findViewById<Button>(R.id.button_continue_with_email)?.setOnClickListener(this::onContinueClick)
    }

    private fun onResetClick(view: View) {
        // Nothing is sent to the presenter unless checkAgreement returns true.
        if (userArgumentConfirmationView.checkAgreement()) {
            mPresenter.resetView()
        }
    }

    private fun onContinueClick(view: View) {
        if (userArgumentConfirmationView.checkAgreement()) {
            mPresenter.validateEmail(mEmailForm.text.toString())
        }
    }

    private fun setupEmailField() {
        val attrs = intArrayOf(R.attr.editTextBackgroundStyle)
        // Each TypedArray is recycled right after its single value is read, before the next one is
        // obtained.
        var typedArray = requireActivity().theme.obtainStyledAttributes(attrs)
        defaultBackgroundRes = typedArray.getResourceId(0, NO_RESOURCE_ID)
        typedArray.recycle()
        val errorAttrs = intArrayOf(R.attr.editTextBackgroundErrorStyle)
        typedArray = requireActivity().theme.obtainStyledAttributes(errorAttrs)
        errorBackgroundRes = typedArray.getResourceId(0, NO_RESOURCE_ID)
        typedArray.recycle()
        // Any edit hides the reset button and restores the default background and title, undoing
        // showEmailChecked or showEmailInvalid.
        mEmailForm.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                hideResetPassButton()
                resetEmailFormState()
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

            }
        })
    }

    private fun showErrorBackground() {
        mEmailForm.setBackgroundResource(errorBackgroundRes)
    }

    private fun showResetPassButton() {
        mResetPassButton.visibility = View.VISIBLE
    }

    /**
     * Public because the text watcher and the presenter flow both return the field to its neutral
     * look.
     */
    fun resetEmailFormState() {
        mEmailForm.setBackgroundResource(defaultBackgroundRes)
        mEmailTitle.text = "Email"
    }

    /**
     * This is the duplicate-email state: error background, a visible reset button and a duplicate
     * message in the title.
     */
    override fun showEmailChecked() {
        showErrorBackground()
        showResetPassButton()
        mEmailTitle.text = resources.getString(R.string.duplicate_email)
    }

    /**
     * This must be called before onStart, because mPresenter is lateinit and onStart uses it.
     */
    fun setPresenter(presenter: EmailCheckPresenter) {
        mPresenter = presenter
    }

    override fun clearState() {
        (requireActivity() as RegistrationByEmailActivity).openResetPasswordLink()
    }

    override fun hideStatus() {
        // Every error dialog is shown on the parent fragment manager through showSafely.
        ErrorDialogs.unknownErrorDialog().showSafely(parentFragmentManager)
    }

    override fun showNoConnectionError() {
        ErrorDialogs.noInternetDialog().showSafely(parentFragmentManager)
    }

    override fun showLoading() {
        mLoadingProgress.visibility = View.VISIBLE
    }

    override fun hideLoading() {
        mLoadingProgress.visibility = View.GONE
    }

    override fun showServerError() {
        ErrorDialogs.serviceUnavailableDialog().showSafely(parentFragmentManager)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        val root = inflater.inflate(R.layout.fragment_registration_by_email, container, false)
        // Injection comes before the view bindings and listeners that follow.
        injectDependencies()
        mEmailForm = root.findViewById(R.id.textInputLayout_email)
        mEmailTitle = root.findViewById(R.id.email_text_view)
        mLoadingProgress = root.findViewById(R.id.progress)
        userArgumentConfirmationView = UserAgreementHolder(root)
        setupEmailField()
        setupButtons(root)
        return root
    }

    override fun onStart() {
        super.onStart()
        mPresenter.attachView(this)
    }

    override fun onStop() {
        super.onStop()
        mPresenter.detachView()
    }

    override fun showIdleState(email: String) {
        (requireActivity() as RegistrationByEmailActivity).showNameAndPasswordInput(email)
    }

    override fun showEmailInvalid() {
        showErrorBackground()
        mEmailTitle.text = resources.getString(R.string.invalid_email)
    }

}

/*
 * Hosts the email step of registration: the user types an email and chooses to continue with
 * email, continue with phone, or reset the password. Each button acts only when the
 * UserArgumentConfirmationView reports that it is confirmed. Clicks are forwarded to the
 * presenter, which answers through the RegistrationByEmailView methods: it shows progress, error
 * dialogs or an invalid or duplicate email state, or navigates through the hosting
 * RegistrationByEmailActivity. The presenter is attached in onStart and detached in onStop, so its
 * callbacks reach this view only while it is started. Editing the email clears any error styling
 * and brings back the phone button.
 */
package com.app.registration.email.ui

import android.content.res.TypedArray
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
import androidx.annotation.DrawableRes
import androidx.fragment.app.Fragment
import confirmation.UserArgumentConfirmationView
import com.app.App
import app.dialogs.ErrorDialogs
import com.p74.player.R
import registration.RegistrationByEmailPresenter
import registration.RegistrationByEmailView
import presenter.RegistrationByEmailPresenterImpl
import extensions.getColorCompat

class RegistrationByEmailFragment : Fragment(), RegistrationByEmailView {
    private lateinit var mEmailForm: EditText
    private lateinit var mResetPassButton: Button
    private lateinit var mContinueWithPhoneButton: Button
    private lateinit var mLoadingProgress: ProgressBar
    /**
     * lateinit, so it must be set through injection or setPresenter before onStart calls
     * attachView; reading it earlier throws.
     */
    private lateinit var mPresenter: RegistrationByEmailPresenter

    /**
     * Normal and error backgrounds are read from theme attributes in prepareEditEmailTextInput.
     * DEFAULT_RES_ID stays when the theme does not define the attribute.
     */
    @DrawableRes
    private var mEditTextBackgroundResId: Int = DEFAULT_RES_ID

    @DrawableRes
    private var mEditTextBackgroundErrorResId: Int = DEFAULT_RES_ID
    private lateinit var mEmailTitle: TextView
    private lateinit var userArgumentConfirmationView: UserArgumentConfirmationView
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_registration_by_email, container, false)
        // Runs before the views are wired, so injected collaborators are in place before any click
        // listener or onStart can use mPresenter.
        injectDependency()
        mEmailForm = view.findViewById(R.id.textInputLayout_email)
        mEmailTitle = view.findViewById(R.id.email_text_view)
        mLoadingProgress = view.findViewById(R.id.progress)
        userArgumentConfirmationView = UserArgumentConfirmationView(view)
        prepareEditEmailTextInput()
        prepareButtons(view)
        return view
    }

    private fun injectDependency() {
        (activity?.application as App).getAppComponent().registrationByEmailComponent().inject(this)
    }

    private fun prepareButtons(view: View) {
        mContinueWithPhoneButton = view.findViewById<Button>(R.id.button_continue_with_phone).also {
            it.setOnClickListener {
                if (userArgumentConfirmationView.isConfirmed()) {
                    mPresenter.onContinueWithPhoneClick()
                }
            }
        }
        mResetPassButton = view.findViewById<Button>(R.id.button_reset_pass).also {
            it.setOnClickListener {
                if (userArgumentConfirmationView.isConfirmed()) {
                    mPresenter.onResetPasswordClick()
                }
            }
        }
        // Looked up with a safe call, so a layout without this button simply gets no listener. The
        // email text is read at click time, not when the listener is set.
        view.findViewById<Button>(R.id.button_continue_with_email)?.setOnClickListener {
            if (userArgumentConfirmationView.isConfirmed()) {
                mPresenter.onContinueWithEmailClick(mEmailForm.text.toString())
            }
        }
    }

    private fun prepareEditEmailTextInput() {
        val array: TypedArray = requireActivity().theme.obtainStyledAttributes(
                intArrayOf(R.attr.editTextBackgroundStyle))
        // Index 0 matches the single attribute requested. The TypedArray is recycled right after
        // reading, as the framework requires.
        mEditTextBackgroundResId = array.getResourceId(0, DEFAULT_RES_ID)
        array.recycle()

        val errorArray: TypedArray = requireActivity().theme.obtainStyledAttributes(
                intArrayOf(R.attr.editTextBackgroundErrorStyle))
        mEditTextBackgroundErrorResId = errorArray.getResourceId(0, DEFAULT_RES_ID)
        errorArray.recycle()

        mEmailForm.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
            // Any edit resets the duplicate or invalid state, so an old error is not shown for new
            // input.
            override fun afterTextChanged(s: Editable) {
                hideResetPasswordButton()
                hideIncorrectEmail()
            }
        })
    }

    private fun showEmailError() {
        mEmailForm.setBackgroundResource(mEditTextBackgroundErrorResId)
        mEmailTitle.setTextColor(getColorCompat(R.color.secondary))
        mEmailTitle.setAlpha(1f)
    }

    private fun showResetPasswordButton() {
        mContinueWithPhoneButton.setVisibility(View.GONE)
        mResetPassButton.setVisibility(View.VISIBLE)
    }

    private fun hideResetPasswordButton() {
        mResetPassButton.setVisibility(View.GONE)
        mContinueWithPhoneButton.setVisibility(View.VISIBLE)
    }

    /**
     * Restores the normal background, the literal default title and its 0.7 alpha, undoing
     * showEmailError and the error text set by the presenter callbacks.
     */
    fun hideIncorrectEmail() {
        mEmailForm.setBackgroundResource(mEditTextBackgroundResId)
        mEmailTitle.text = DEFAULT_EMAIL_TEXT
        mEmailTitle.setTextColor(getColorCompat(R.color.search_field_background))
        mEmailTitle.setAlpha(0.7f)
    }

    override fun onStart() {
        super.onStart()
        mPresenter.attachView(this)
    }

    override fun onStop() {
        super.onStop()
        mPresenter.detachView()
    }

    override fun showAccountAlreadyExist() {
        showEmailError()
        // The reset button replaces the phone button here; hideResetPasswordButton reverses this
        // on the next edit.
        showResetPasswordButton()
        mEmailTitle.text = resources.getString(R.string.duplicate_email)
    }

    override fun showIncorrectEmail() {
        showEmailError()
        mEmailTitle.text = resources.getString(R.string.invalid_email)
    }

    /**
     * Requires the host activity to be RegistrationByEmailActivity; any other host makes the cast
     * throw ClassCastException.
     */
    override fun goToContinueWithEmail(email: String) {
        (requireActivity() as RegistrationByEmailActivity).openInputNameAndPasswordScreen(email)
    }

    override fun goToContinueWithPhone() {
        (requireActivity() as RegistrationByEmailActivity).openPhoneAuthScreen()
    }

    override fun goToResetPassword() {
        (requireActivity() as RegistrationByEmailActivity).openResetPasswordScreen()
    }

    override fun hideProgress() {
        mLoadingProgress.setVisibility(View.GONE)
    }

    fun setPresenter(presenter: RegistrationByEmailPresenterImpl) {
        mPresenter = presenter
    }

    override fun showInternetConnectionError() {
        ErrorDialogs.newInternetConnectionErrorDialog().showSafely(parentFragmentManager)
    }

    override fun showProgress() {
        mLoadingProgress.setVisibility(View.VISIBLE)
    }

    override fun showServiceUnavailableError() {
        ErrorDialogs.newServiceUnavailableErrorDialog().showSafely(parentFragmentManager)
    }

    override fun showUnknownError() {
        ErrorDialogs.newUnknownErrorDialog().showSafely(parentFragmentManager)
    }

    companion object {
        @DrawableRes
        private val DEFAULT_RES_ID = 0
        private const val DEFAULT_EMAIL_TEXT = "Email"
    }
}

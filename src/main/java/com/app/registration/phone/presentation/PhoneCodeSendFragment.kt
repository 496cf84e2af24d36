/*
 * Runs the verification-code step of phone sign-up: the user types the code sent to a phone, and
 * the fragment acts as the passive view of PhoneCodeSendPresenter. onCreate reads the phone, the
 * retry interval and an optional info message from its arguments, resolves the theme backgrounds
 * for the input and builds the presenter once. onViewCreated binds the views and attaches the
 * presenter, and onDestroyView detaches it. From then on the presenter drives the screen through
 * the view callbacks, and listens to the retry and submit click streams. A verified code reaches
 * the hosting activity, which must implement PhoneNumberVerificationListener.
 */
package com.app.registration.phone.presentation

import android.icu.text.MessageFormat
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.constraintlayout.widget.Group
import androidx.fragment.app.Fragment
import api.ApiServiceProvider
import com.app.authorization.phone.model.Phone
import com.p74.player.R
import app.core.AppPreferences
import phone.registration.PhoneRegistrationDataSource
import provider.AppProvider
import app.dialogs.ErrorDialogs
import io.reactivex.rxjava3.core.Observable
import auth.credentials.toFullNumber
import app.common.NetworkUtils.hideKeyboard
import app.registration2.PhoneVerifier
import ti.clicks

class PhoneCodeSendFragment : Fragment(), PhoneCodeSendPresenter.PhoneCodeSendView {

    // ═══════════════════════════════════════════════════════════════
    // COMPANION (static)
    // ═══════════════════════════════════════════════════════════════

    companion object {
        const val PHONE_KEY = "phone_key"
        const val RETRY_INTERVAL_KEY = "retry_interval_key"
        const val INFO_MESSAGE_KEY = "info_message_ley"
        const val TAG = "PhoneCodeSendFragment"

        /**
         * Checks the interval and packs all values into the arguments Bundle; the info message is
         * stored only when it is non-null, so onCreate falls back to its default string.
         */
        fun create(
            phone: Phone,
            retryInterval: Int,
            infoMessage: String? = null
        ): PhoneCodeSendFragment {
            // require throws IllegalArgumentException for a negative interval, such as -1, so a
            // fragment with a negative countdown is never built.
            require(retryInterval >= 0)

            return PhoneCodeSendFragment().apply {
                arguments = Bundle().apply {
                    putParcelable(PHONE_KEY, phone)
                    putInt(RETRY_INTERVAL_KEY, retryInterval)
                    infoMessage?.let { putString(INFO_MESSAGE_KEY, it) }
                }
            }
        }
    }

    // ═══════════════════════════════════════════════════════════════
    // FIELDs
    // ═══════════════════════════════════════════════════════════════

    private lateinit var presenter: PhoneCodeSendPresenter
    /**
     * Set in onCreate, either from the arguments or from the default send_code_message resource,
     * and then read by showPhoneInfo.
     */
    private lateinit var infoMessage: String

    // ═══════════════════════════════════════════════════════════════
    // UI VIEWs
    // ═══════════════════════════════════════════════════════════════

    private lateinit var codeEditText: EditText
    private lateinit var codeHint: TextView

    private lateinit var progressTimerGroup: Group
    private lateinit var progressTimerText: TextView

    private lateinit var buttonNext: Button
    private lateinit var buttonRetrySendCode: Button
    private lateinit var textInfo: TextView
    
    private lateinit var progress: ProgressBar
    /**
     * Stays 0 when the theme attribute does not resolve, and the apply helpers then leave the
     * current background untouched.
     */
    private var backgroundResId: Int = 0
    private var errorBackgroundResId: Int = 0
    // ═══════════════════════════════════════════════════════════════
    // LIFECYCLE
    // ═══════════════════════════════════════════════════════════════

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val args = requireArguments()
        // A missing phone argument makes requireNotNull throw IllegalStateException with this
        // message, so the screen cannot start without a phone.
        val phone = requireNotNull(args.getParcelable<Phone>(PHONE_KEY)) {
            "Fragment $this does not have argument for phone."
        }
        val retryInterval = args.getInt(RETRY_INTERVAL_KEY, 0)
        // Bundle.getString with a default returns that default when the key is absent, which is
        // the case when create got a null infoMessage.
        infoMessage = args.getString(INFO_MESSAGE_KEY, this.getString(R.string.send_code_message))

        // Input backgrounds for the normal and the error state come from the theme
        val attrs = intArrayOf(R.attr.editTextBackgroundStyle)
        // Index 0 of the TypedArray matches the single attribute requested, and recycle returns
        // the array to the framework pool once the id has been read.
        val typedArray = requireActivity().theme.obtainStyledAttributes(attrs)
        backgroundResId = typedArray.getResourceId(0, 0)
        typedArray.recycle()


        val typedError = requireActivity().theme.obtainStyledAttributes(
            intArrayOf(R.attr.editTextBackgroundErrorStyle)
        )
        errorBackgroundResId = typedError.getResourceId(0, 0)
        typedError.recycle()


        // The presenter is created once per fragment instance, so it outlives view recreation;
        // only its view is swapped by attachView and detachView.
        presenter = PhoneCodeSendPresenter(
            PhoneVerifier(PhoneRegistrationDataSource(
                ApiServiceProvider.getPhoneDataSource())),
            AppProvider.get(requireContext()).networkConnectionRepository,
            phone,
            retryInterval
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.fragment_verify_phone_code, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        codeEditText = view.findViewById(R.id.send_code_input)
        codeHint = view.findViewById(R.id.send_code_label)
        // MessageFormat fills the pattern argument named count with the digit count stored in
        // preferences.
        codeHint.text = MessageFormat.format(
            this.getString(R.string.send_code_label),
            mapOf("count" to AppPreferences.getNumberOfDigitsFromPhone(requireContext()))
        )
        progressTimerGroup = view.findViewById(R.id.retry_send_progress_group)
        // Starts hidden because updateRetryTimer reads this group's visibility to tell the first
        // countdown tick from later ones.
        progressTimerGroup.visibility = View.GONE
        progressTimerText = view.findViewById(R.id.progress_timer_text)
        buttonNext = view.findViewById(R.id.button_send)
        buttonRetrySendCode = view.findViewById(R.id.button_retry)
        textInfo = view.findViewById(R.id.text_info)

        progress = view.findViewById(R.id.progress)

        // Runs last because presenter callbacks touch the lateinit views, and any callback made
        // before they are bound would throw UninitializedPropertyAccessException.
        presenter.attachView(this)
    }

    override fun onResume() {
        super.onResume()
        codeEditText.requestFocus()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The view references point to a destroyed hierarchy after this, so the presenter must
        // stop calling back into them.
        presenter.detachView()
    }

    // ═══════════════════════════════════════════════════════════════
    // LOGIC
    // ═══════════════════════════════════════════════════════════════
    override fun showRetryLoading() {
        buttonRetrySendCode.isEnabled = false
        buttonRetrySendCode.alpha = 0.5f
        showLoading()
    }
    /**
     * Reverses showLoading and restores the normal background, which clears the error look set by
     * showInvalidCodeError; the hint text set there is left as it is.
     */
    override fun resetInputState() {
        codeEditText.isEnabled = true
        applyBackground(codeEditText)
        buttonNext.visibility = View.VISIBLE
        progress.visibility = View.GONE
    }

    
    override fun showLoading() {
        codeEditText.isEnabled = false
        buttonNext.visibility = View.INVISIBLE
        progress.visibility = View.VISIBLE
        // The keyboard is hidden so that the progress indicator that replaces the next button
        // stays in view.
        hideKeyboard(requireActivity())
    }
    

        /**
         * Re-enables retry and also resets the input, so the user can edit the code again while
         * retry is available.
         */
        override fun onRetryEnabled() {
        buttonRetrySendCode.isEnabled = true
        buttonRetrySendCode.alpha = 1.0f

        resetInputState()
    }
    override fun updateRetryTimer(retryInterval: Int) {
        // Group visibility works as the timer state. For ticks 30 then 29, the first tick finds
        // the group hidden, so it switches the label, disables retry and shows the group; the
        // second only updates the number.
        if (progressTimerGroup.visibility == View.VISIBLE) {
            progressTimerText.text = retryInterval.toString()
        } else {
            buttonRetrySendCode.text = this.getString(R.string.retry_send_code_message_with_timer)
            progressTimerText.text = retryInterval.toString()
            buttonRetrySendCode.isEnabled = false
            progressTimerGroup.visibility = View.VISIBLE
        }
    }

    /**
     * Hiding the group here makes the next updateRetryTimer take the setup branch again.
     */
    override fun resetRetryButton() {
        buttonRetrySendCode.text = this.getString(R.string.retry_send_code_message)
        buttonRetrySendCode.isEnabled = true
        progressTimerGroup.visibility = View.GONE
    }

    private fun applyErrorBackground(editText: EditText) {
        if (errorBackgroundResId != 0) {
            editText.setBackgroundResource(errorBackgroundResId)
        }
    }

    private fun applyBackground(editText: EditText) {
        if (backgroundResId != 0) {
            editText.setBackgroundResource(backgroundResId)
        }
    }

    override fun showPhoneInfo(phone: Phone) {
        val fullNumber = phone.toFullNumber()
        // The number is appended right after the message, and no separator is added between them.
        textInfo.text = infoMessage
        textInfo.append(fullNumber)
    }


    override fun showInfoDialog() {
        // Shown through childFragmentManager, so the dialog is tied to this fragment's lifecycle.
        ErrorDialogs.noInternetDialog().showSafely(childFragmentManager)
    }

    override fun showWarningDialog() {
        ErrorDialogs.serviceUnavailableDialog().showSafely(childFragmentManager)
    }

    override fun showErrorDialog() {
        ErrorDialogs.unknownErrorDialog().showSafely(childFragmentManager)
    }

    override fun showResendCodeToast() {
        Toast.makeText(requireContext(), this.getString(R.string.resend_code_message), Toast.LENGTH_SHORT).show()
    }

    /**
     * Replaces the digit-count hint with the error text; a later resetInputState does not bring
     * the hint back.
     */
    override fun showInvalidCodeError() {
        codeHint.text = this.getString(R.string.invalid_code_error)
        applyErrorBackground(codeEditText)
    }

    // ═══════════════════════════════════════════════════════════════
    // NAVIGATION
    // ═══════════════════════════════════════════════════════════════

    override fun notifyPhoneVerified(phone: Phone, code: String) {
        (requireActivity() as PhoneNumberVerificationListener)
            .onPhoneVerified(phone, code)
    }

    // ═══════════════════════════════════════════════════════════════
    // STREAMS
    // ═══════════════════════════════════════════════════════════════

    override fun retryClicks() = buttonRetrySendCode.clicks()

    /**
     * Each click emits the text in the field at the moment of the click.
     */
    override fun submitClicks(): Observable<String> = buttonNext.clicks().map { readCodeInput(it) }

    // ═══════════════════════════════════════════════════════════════
    // REQUESTs
    // ═══════════════════════════════════════════════════════════════

    
    private fun readCodeInput(unit: Unit): String = codeEditText.text.toString()
    

    // ═══════════════════════════════════════════════════════════════
    // INTERFACEs
    // ═══════════════════════════════════════════════════════════════

    interface PhoneNumberVerificationListener {
        // notifyPhoneVerified casts the activity to this interface, so a host that does not
        // implement it fails with ClassCastException.
        fun onPhoneVerified(phone: Phone, code: String)
    }
}

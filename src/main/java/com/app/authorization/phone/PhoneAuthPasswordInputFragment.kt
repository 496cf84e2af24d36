/*
 * Shows the password step of phone sign-in for a phone number passed in through the fragment
 * arguments, and hands the work to a PhoneAuthPresenter. The injected use case and interactor must
 * be set in onAttach before onCreate builds the presenter from them and the phone. The presenter
 * is attached once the views exist in onViewCreated and detached in onDestroyView. Button taps go
 * to presenter.login or presenter.requestCodeSend, and the presenter answers through the
 * PhoneAuthView methods: errors, loading state, a session-picking dialog, or handing control to
 * the host activity.
 */
package com.app.authorization.phone

import app.login.DeviceListAdapter
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.Group
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.app.App
import com.app.authorization.phone.model.Phone
import com.p74.player.R
import app.dialogs.ErrorDialogs
import domain.AuthInteractor
import javax.inject.Inject
import provider.AppProvider
import app.auth.model.SessionInfo
import app.authorization.phone.PhoneSignInUseCase
import app.common.NetworkUtils

class PhoneAuthPasswordInputFragment : Fragment(), PhoneAuthPresenter.PhoneAuthView {
    companion object {
        private const val PHONE_KEY = "phone_key"

        val TAG = PhoneAuthPasswordInputFragment::class.java.simpleName

        /**
         * The phone is stored in the arguments Bundle under PHONE_KEY so it survives fragment
         * recreation; onCreate reads it back and throws if it is missing.
         */
        fun newInstance(phone: Phone): PhoneAuthPasswordInputFragment {
            val fragment = PhoneAuthPasswordInputFragment()
            fragment.arguments = Bundle().apply {
                putParcelable(PHONE_KEY, phone)
            }
            return fragment
        }
    }

    @Inject
    lateinit var phoneLoginUseCase: PhoneSignInUseCase

    @Inject
    lateinit var authInteractor: AuthInteractor

    private lateinit var passwordEditText: EditText
    private lateinit var passwordHint: TextView
    private lateinit var buttonMainAction: Button
    private lateinit var buttonSecondaryAction: Button
    private lateinit var progressBar: ProgressBar

    /**
     * Both ids are read from theme attributes in onViewCreated; 0 is the getResourceId default
     * when the theme lacks the attribute, and then the apply helpers leave the background
     * unchanged.
     */
    private var errorBackgroundResId: Int = 0
    private var defaultBackgroundResId: Int = 0
    private fun applyDefaultBackground(editText: EditText) {
        if (defaultBackgroundResId != 0) {
            editText.setBackgroundResource(defaultBackgroundResId)
        }
    }

    private fun applyErrorBackground(editText: EditText) {
        if (errorBackgroundResId != 0) {
            editText.setBackgroundResource(errorBackgroundResId)
        }
    }

    /**
     * The error replaces the label text above the field rather than using a separate view;
     * showLoading puts the normal hint and default background back.
     */
    private fun showPasswordError(@StringRes messageId: Int)
    {
        passwordHint.text = getString(messageId)
        applyErrorBackground(passwordEditText)
    }

    override fun showEmptyPasswordError()
    {
        showPasswordError(R.string.invalid_password)
    }

    /**
     * Builds the list dialog from dialog_session_limit, backed by a DeviceListAdapter over the
     * given sessions.
     */
    override fun showSessions(sessionsInfoList: List<SessionInfo>) {
        val dialogView = LayoutInflater.from(requireContext()).inflate(R.layout.dialog_session_limit,null)
        val recyclerView = dialogView.findViewById<RecyclerView>(R.id.recyclerView_sessions)
        recyclerView.layoutManager =  LinearLayoutManager(requireContext())
        val adapter = DeviceListAdapter(sessionsInfoList)
        recyclerView.adapter = adapter

        // Cancelling by back press or outside tap clears the presenter's disposables; dismiss()
        // from the continue button does not count as a cancel, so it skips that listener.
        val dialog = AlertDialog.Builder(requireContext()).setView(dialogView).setOnCancelListener { _ ->
            presenter.clearDisposables()
        }.show()
         dialogView.findViewById<View>(R.id.button_continue).setOnClickListener {
             // Whatever devices the adapter reports as selected are sent to the presenter, and
             // this may be an empty list.
             val selectedSessions = adapter.getSelectedDevices()
             presenter.publishSessions(selectedSessions)
             dialog.dismiss()
         }

    }

    override fun showSessionLimitReached() {
        AlertDialog.Builder(requireContext()).setTitle(R.string.person_blocked_dialog_title)
            .setMessage(R.string.person_blocked_dialog_message)
            .setPositiveButton(R.string.ok, null).show()
    }

    override fun showInvalidPassword() {
        showPasswordError(R.string.invalid_password)
    }

    override fun showGenericError() {
        // Both error dialogs go through childFragmentManager, so they are tied to this fragment's
        // lifecycle.
        ErrorDialogs.unknownErrorDialog().showSafely(childFragmentManager)
    }

    override fun showConnectionError() {
        ErrorDialogs.noInternetDialog().showSafely(childFragmentManager)
    }

    override fun showLoading() {
        passwordHint.text = getString(R.string.password_hint)
        applyDefaultBackground(passwordEditText)

        progressBar.visibility = View.VISIBLE
        // INVISIBLE rather than GONE keeps the button's layout space while the spinner shows;
        // hideLoading reverses only the spinner and button, not the hint.
        buttonMainAction.visibility = View.INVISIBLE
        NetworkUtils.hideKeyboard(requireActivity())
    }


    override fun hideLoading() {
        progressBar.visibility = View.GONE
        buttonMainAction.visibility = View.VISIBLE
    }

    /**
     * The host activity must implement PhoneLoginResultListener, or this cast throws
     * ClassCastException.
     */
    override fun onRequestDone() {
        (requireActivity() as PhoneLoginResultListener).onLoginSucceeded()
    }

    /**
     * The host must be a PhoneAuthActivity, which opens the password-change step for this phone.
     */
    override fun openCodeSend(phone: Phone) {
        (requireActivity() as PhoneAuthActivity).openPasswordChange(phone)
    }

    override fun onAttach(context: Context) {
        // Injection runs here so the lateinit use case and interactor are set before onCreate uses
        // them.
        super.onAttach(context)
        (context.applicationContext as App).component().phoneAuthPasswordInputComponentFactory().create().inject(this)
    }

    private lateinit var presenter: PhoneAuthPresenter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val phone = requireArguments().run {
            getParcelable<Phone>(PHONE_KEY)
                ?: throw IllegalArgumentException("Fragment $this does not have argument for phone.")
        }
        val context = requireContext()
        AppProvider.initialize(context)
        // The presenter is made once per fragment instance and outlives view recreation; only its
        // view is swapped through attachView and detachView.
        presenter = PhoneAuthPresenter(phoneLoginUseCase, authInteractor, phone)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The layout also serves name-and-password input; onViewCreated hides the name group and
        // description text.
        return inflater.inflate(R.layout.fragment_auth_name_password_input, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Detaching stops the presenter from calling into views that no longer exist.
        presenter.detachView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        view.findViewById<Group>(R.id.edit_name_group).visibility = View.GONE
        passwordEditText = view.findViewById(R.id.edit_password)
        passwordHint = view.findViewById(R.id.password_label)

        buttonMainAction = view.findViewById(R.id.main_action_button)
        buttonMainAction.text = getString(R.string.login)
        buttonMainAction.setOnClickListener {
            // The raw field text is passed as is, with no trimming or empty check here.
            presenter.login(passwordEditText.text.toString())
        }

        buttonSecondaryAction = view.findViewById(R.id.secondary_action_button)
        buttonSecondaryAction.apply {
            text = getString(R.string.forgot_password)
            setOnClickListener {
                presenter.requestCodeSend()
            }
        }

        view.findViewById<TextView>(R.id.text_description_message).visibility = View.GONE

        progressBar = view.findViewById(R.id.progress)
        progressBar.visibility = View.GONE


        val typedArray = requireActivity().theme.obtainStyledAttributes(
            intArrayOf(
                R.attr.editTextBackgroundStyle
            )
        )
        // Index 0 matches the single requested attribute; the array is recycled right after
        // reading, as TypedArray requires.
        defaultBackgroundResId = typedArray.getResourceId(0, 0)
        typedArray.recycle()

        val typedArrayError = requireActivity().theme.obtainStyledAttributes(
            intArrayOf(
                R.attr.editTextBackgroundErrorStyle
            )
        )
        errorBackgroundResId = typedArrayError.getResourceId(0, 0)
        typedArrayError.recycle()

        // Attached last so any immediate presenter callback finds every view and background id
        // already set.
        presenter.attachView(this)
    }

    interface PhoneLoginResultListener {

        fun onLoginSucceeded()
    }
}

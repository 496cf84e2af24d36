/*
 * Acts as the view for a phone-number sign-in screen whose logic lives in PhonePresenter. onCreate
 * builds the presenter once per fragment instance, giving it a sender and a verifier that share
 * one PhoneRegistrationDataSource, plus the network connection repository. onViewCreated binds the
 * widgets and then attaches the presenter, which reads user input through phoneNumberInput,
 * submitClicks and resendClicks; onDestroyView detaches it. The presenter answers through the view
 * methods, which show inline error text, show dialogs, toggle the loading state or navigate
 * through the hosting PhoneAuthActivity. A country code picked through onCountryCodeSelected goes
 * back to the presenter, which can render it through showPhoneCode.
 */
package app.authorization.phone

import api.ApiServiceProvider
import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.Fragment
import app.common.NetworkUtils
import app.authorization.validation.PhoneValidator
import app.dialogs.ErrorDialogs
import app.registration.phone.PhoneCodeDialogFragment
import app.registration.phone.SelectCodeCountryListener
import app.registration2.PhoneCodeSender
import app.registration2.PhoneVerifier
import com.app.authorization.phone.PhoneAuthActivity
import com.app.authorization.phone.model.Phone
import com.app.authorization.phone.model.PhoneCode
import com.p74.player.R
import provider.AppProvider
import phone.registration.PhoneRegistrationDataSource
import ti.clicks
import ui.textChanges

class PhoneInputFragment : Fragment(), PhonePresenter.PhoneView, SelectCodeCountryListener {
	companion object

	/**
	 * Set in onCreate, so it outlives view recreation, while the view fields below are reassigned
	 * on each onViewCreated.
	 */
	private lateinit var phoneInputPresenter: PhonePresenter
	private lateinit var phoneCodeButton: TextView
	private lateinit var phoneEditText: EditText
	private lateinit var errorMessage: TextView
	private lateinit var progress: ProgressBar
	private lateinit var buttonNext: Button
	private lateinit var buttonCreateAccount: Button

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		val dataSource = PhoneRegistrationDataSource(ApiServiceProvider.getPhoneDataSource())
		val sender = PhoneCodeSender(
			dataSource,
			PhoneValidator
		)
		val verifier = PhoneVerifier(
			dataSource
		)
		phoneInputPresenter = PhonePresenter(
			sender,
			verifier,
			AppProvider.from(requireContext()).networkConnectionRepository
		)
	}

	override fun onCreateView(
		inflater: LayoutInflater,
		container: ViewGroup?,
		savedInstanceState: Bundle?
	): View {
		return inflater.inflate(R.layout.fragment_auth_phone_input, container, false)
	}

	override fun onDestroyView() {
		super.onDestroyView()
		// Pairs with the attach call in onViewCreated, so each view instance is attached and
		// detached once.
		phoneInputPresenter.detach()
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		phoneCodeButton = view.findViewById(R.id.phone_code_menu)
		phoneEditText = view.findViewById(R.id.edit_phone)
		errorMessage = view.findViewById(R.id.text_error_message)
		// The error text and progress bar start hidden until a presenter callback shows them.
		errorMessage.setVisibility(View.GONE)
		progress = view.findViewById(R.id.progress)
		progress.setVisibility(View.GONE)
		buttonNext = view.findViewById(R.id.button_next)
		// Stays hidden until showAlreadyRegistered reveals it; showLoading hides it again.
		buttonCreateAccount = view.findViewById<Button>(R.id.button_create_account).also { b ->
			b.setVisibility(View.GONE)
			b.text = getString(R.string.sign_up)
			b.setOnClickListener(::onCreateAccountClicked)
		}
		// Comes after every lateinit view field is assigned, because the view methods read those
		// fields and would throw UninitializedPropertyAccessException if called earlier.
		phoneInputPresenter.attach(this)
		// LinkMovementMethod makes the links in the agreement text respond to taps.
		view.findViewById<TextView>(R.id.text_user_agreement).movementMethod =
			LinkMovementMethod.getInstance()
	}

	override fun clearPhoneInput() {
		// Shows PhoneCodeDialogFragment in the child fragment manager, tagged with its simple
		// class name; the phone input is not cleared.
		PhoneCodeDialogFragment()
			.show(childFragmentManager, PhoneCodeDialogFragment::class.java.simpleName)
	}

	/**
	 * Shows the account_not_found text and reveals the create-account button.
	 */
	override fun showAlreadyRegistered() {
		errorMessage.visibility = View.VISIBLE
		errorMessage.text = getString(R.string.account_not_found)
		buttonCreateAccount.visibility = View.VISIBLE
	}

	override fun submitClicks(): io.reactivex.rxjava3.core.Observable<Unit> {
		return buttonNext.clicks()
	}

	override fun showDigitsNumber(digitsNumber: Int) {
		errorMessage.visibility = View.VISIBLE
		// format fills the resource's placeholder with digitsNumber.
		errorMessage.text = getString(R.string.invalid_phone_length).format(digitsNumber)
	}

	override fun showEmptyPhone() {
		errorMessage.visibility = View.VISIBLE
		errorMessage.text = getString(R.string.invalid_phone_symbols)
	}

	/**
	 * The cast throws ClassCastException if the host activity is not a PhoneAuthActivity.
	 */
	override fun openPhoneConfirmation(phone: Phone) {
		(requireActivity() as PhoneAuthActivity).showPhoneAuthScreen(phone)
	}

	override fun resendClicks(): io.reactivex.rxjava3.core.Observable<Unit> {
		return phoneCodeButton.clicks()
	}

	/**
	 * Shows the invalid_phone message and leaves the progress bar untouched.
	 */
	override fun showProgress() {
		errorMessage.visibility = View.VISIBLE
		errorMessage.text = getString(R.string.invalid_phone)
	}

	override fun openCodeEntry(phone: Phone, retryInterval: Int) {
		// Hides any inline error before moving to code entry.
		errorMessage.visibility = View.GONE
		(requireActivity() as PhoneAuthActivity).showPhoneCodeSend(phone, retryInterval)
	}

	override fun showRateLimited() {
		errorMessage.visibility = View.VISIBLE
		errorMessage.text = getString(R.string.empty_phone)
	}

	/**
	 * Disabling Next blocks repeated submits while a request runs, and hiding the keyboard keeps
	 * the progress bar in view.
	 */
	override fun showLoading() {
		errorMessage.visibility = View.GONE
		progress.visibility = View.VISIBLE
		buttonCreateAccount.visibility = View.GONE
		buttonNext.isEnabled = false
		NetworkUtils.hideKeyboard(requireActivity())
	}

	/**
	 * Restores only the progress bar and the Next button; the error text and create-account button
	 * keep their state.
	 */
	override fun hideLoading() {
		progress.visibility = View.GONE
		buttonNext.isEnabled = true
	}

	override fun showGenericError() {
		// Hides the inline error so that only the dialog reports the failure; the same holds for
		// the two dialog methods below.
		errorMessage.visibility = View.GONE
		ErrorDialogs.unknownErrorDialog().showSafely(childFragmentManager)
	}

	override fun showNoConnectionError() {
		errorMessage.visibility = View.GONE
		ErrorDialogs.noInternetDialog().showSafely(childFragmentManager)
	}

	override fun showAccountNotFound() {
		errorMessage.visibility = View.GONE
		ErrorDialogs.serviceUnavailableDialog().showSafely(childFragmentManager)
	}

	/**
	 * Opens email registration; the create-account button reaches the presenter through
	 * presenter.focusPhoneInput.
	 */
	override fun focusPhoneInput() {
		(requireActivity() as PhoneAuthActivity).openEmailRegistration()
	}

	override fun phoneNumberInput(): io.reactivex.rxjava3.core.Observable<String> {
		// textChanges emits CharSequence values, which are mapped to String for the presenter.
		return phoneEditText.textChanges().map { it.toString() }
	}

	override fun showPhoneCode(phoneCode: PhoneCode) {
		phoneCodeButton.text = phoneCode.code
	}

	/**
	 * Forwards the chosen country code to the presenter.
	 */
	override fun onCountryCodeSelected(countryCode: PhoneCode) =
		phoneInputPresenter.setPhoneCode(countryCode)

	/**
	 * The View parameter is there only so the function reference fits View.OnClickListener.
	 */
	private fun onCreateAccountClicked(@Suppress("UNUSED_PARAMETER") view: View) {
		phoneInputPresenter.focusPhoneInput()
	}
}

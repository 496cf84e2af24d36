/*
 * Runs the phone-based password change as a stack of fragments: phone input, code verification,
 * then new password. onCreate adds the phone input only on first creation. showCodeSendFragment
 * and onPhoneVerified push the next steps onto the back stack. openSignUp and openPhoneAuth leave
 * the flow by starting another activity and finishing this one. Back closes the activity once only
 * the first step remains.
 */
package com.app.authorization.password_change.presentation.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat

import com.app.authorization.phone.PhoneAuthActivity
import com.app.authorization.phone.model.Phone
import com.app.registration.phone.presentation.PhoneCodeSendFragment
import com.app.registration.phone.presentation.PhoneSignUpActivity

import app.common.NetworkUtils

class PhonePasswordChangeActivity : AppCompatActivity(), PhoneCodeSendFragment.PhoneNumberVerificationListener {

    companion object {
        private const val PHONE_NUMBER_EXTRA = "PHONE_NUMBER_EXTRA"

        /**
         * phone is optional; when it is null no extra is added, and the input fragment later
         * receives null.
         */
        fun start(parent: Activity, phone: Phone?) {
            val intent = Intent(parent, PhonePasswordChangeActivity::class.java)
            phone?.let { intent.putExtra(PHONE_NUMBER_EXTRA, it) }
            parent.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(com.p74.player.R.layout.activity_phone_sign_up)
        // Drawing edge to edge puts the content under the system bars. The insets listener below
        // pads the root view by the bar sizes so the toolbar is not hidden under the status bar.
        WindowCompat.setDecorFitsSystemWindows(window, false)

        val rootView = findViewById<View>(com.p74.player.R.id.ll_activity_phone_sing_up)
        ViewCompat.setOnApplyWindowInsetsListener(rootView) { v, insets ->
            v.applyWindowInsets(insets)
            // Returning the insets unconsumed lets child views receive them too.
            insets
        }

        val toolbar = findViewById<Toolbar>(com.p74.player.R.id.toolbar)
        setSupportActionBar(toolbar)
        toolbar?.setNavigationOnClickListener {
            onBackPressed()
        }

        // On recreation the FragmentManager restores the fragments itself, so adding here again
        // would stack a second phone input fragment.
        if (savedInstanceState == null) {
            showPhoneAuth()
        }
    }

    /**
     * The first fragment is added with addToBackStack, so a count of 1 means the phone input is
     * showing. Popping it would leave an empty container, so the activity finishes instead. If
     * nothing can be popped (count 0), it also finishes.
     */
    override fun onBackPressed() {
        NetworkUtils.hideKeyboard(this)
        if (supportFragmentManager.backStackEntryCount == 1) {
            finish()
        } else if (!supportFragmentManager.popBackStackImmediate()) {
            finish()
        }
    }

    fun openSignUp() {
        val intent = Intent(this, PhoneSignUpActivity::class.java)
        // The new intent carries no flags. Finishing afterwards drops this flow, so Back does not
        // return to it.
        intent.flags = 0
        startActivity(intent)
        finish()
    }

    private fun showPhoneAuth() {
        supportFragmentManager.beginTransaction()
            .add(
                com.p74.player.R.id.fragment_container,
                PhoneInputFragment.newInstance(intent.getParcelableExtra<Phone>(PHONE_NUMBER_EXTRA)),
                PhoneInputFragment.getLogTag()
            )
            .addToBackStack(PhoneInputFragment.getLogTag())
            .commit()
    }

    /**
     * Replaces the current step with the code screen and adds it to the back stack, so Back
     * returns to the previous step; retryInterval is passed through unchanged.
     */
    fun showCodeSendFragment(phone: Phone, retryInterval: Int) {
        val codeSendFragment = PhoneCodeSendFragment.create(phone, retryInterval)

        supportFragmentManager.beginTransaction()
            .replace(com.p74.player.R.id.fragment_container, codeSendFragment)
            .setReorderingAllowed(true)
            .addToBackStack("PhoneCodeSendFragment")
            .commit()
    }

    /**
     * Called through PhoneCodeSendFragment's listener. The phone and the verified code are both
     * passed to NewPasswordInputFragment for the last step.
     */
    override fun onPhoneVerified(phone: Phone, code: String) {
        // Create a new Fragment to be placed in the activity layout
        val newFragment = NewPasswordInputFragment.newInstance(phone, code)

        supportFragmentManager.beginTransaction()
            .replace(com.p74.player.R.id.fragment_container, newFragment)
            .setReorderingAllowed(true)
            .addToBackStack(NewPasswordInputFragment.getLogTag())
            .commit()
    }

    fun openPhoneAuth() {
        // Shows the success message before switching to the phone login screen and finishing this
        // activity.
        NetworkUtils.showMessage(com.p74.player.R.string.success_change_password_message)
        val intent = Intent(this, PhoneAuthActivity::class.java)
        intent.flags = 0
        startActivity(intent)
        finish()
    }

    /**
     * Applies all four system-bar insets as padding, replacing any padding the root view had from
     * the layout.
     */
    private fun android.view.View.applyWindowInsets(insets: WindowInsetsCompat) {
        val systemBarsInsets = insets.getInsets(WindowInsetsCompat.Type.systemBars())
        setPadding(systemBarsInsets.left, systemBarsInsets.top, systemBarsInsets.right, systemBarsInsets.bottom)
    }

}

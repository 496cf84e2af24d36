/*
 * Hosts the phone sign-in flow as a stack of fragments in fragment_container and moves between
 * them as the fragments report back. It starts from PhoneInputFragment and pushes the password,
 * code-send and name-password screens on request. It finishes itself, or opens another activity,
 * when sign-in, registration, email registration or password change take over. The toolbar title
 * is reset on each step and on back. onBackPressed is the single back path, used by both system
 * back and the toolbar's navigation button.
 */
package com.app.authorization.phone

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import app.common.NetworkUtils
import app.authorization.phone.PhoneInputFragment
import com.app.authorization.password_change.presentation.ui.PhonePasswordChangeActivity
import com.app.authorization.phone.model.Phone
import com.app.registration.email.ui.RegistrationByEmailActivity
import com.app.registration.phone.presentation.PhoneCodeSendFragment
import com.app.registration.phone.presentation.PhoneRegisterNamePasswordFragment
import com.app.registration.presentation.SignUpResultActivity
import com.p74.player.R
import provider.AppProvider

class PhoneAuthActivity :
    AppCompatActivity(),
    PhoneCodeSendFragment.PhoneNumberVerificationListener,
    PhoneRegisterNamePasswordFragment.RegisterResultListener,
    PhoneAuthPasswordInputFragment.PhoneLoginResultListener {
    private lateinit var toolbar: Toolbar
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_phone_sign_up)
        // Display content under system bars (status bar/nav bar).
        WindowCompat.setDecorFitsSystemWindows(window, false)
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.ll_activity_phone_sing_up)) { v, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom)
            insets
        }
        toolbar = findViewById(R.id.toolbar)
        setSupportActionBar(toolbar)

        // Routes the toolbar's navigation click through onBackPressed, so it hides the keyboard
        // and resets the title just like system back.
        toolbar.setNavigationOnClickListener { onBackPressed() }
        toolbar.title = getString(R.string.title_login)

        injectDependencies()
        // On recreation the fragment manager restores the existing fragments, so the first one is
        // added only when there is no saved state.
        if (savedInstanceState == null) {
            val fragmentTag = "AuthPhoneInputFragment"
            supportFragmentManager.beginTransaction()
                .add(R.id.fragment_container, PhoneInputFragment(), fragmentTag)
                .addToBackStack(fragmentTag)
                .commit()
        }
    }

    private fun injectDependencies() {
        val component = AppProvider.getComponent(this).component
        component.getPhoneAuthComponent()
            .create()
            .inject(this)
    }

    override fun onBackPressed() {
        NetworkUtils.hideKeyboard(this)
        toolbar.title = getString(R.string.title_login)
        // With one entry left, or when nothing can be popped, the activity finishes instead of
        // leaving an empty container.
        if (supportFragmentManager.backStackEntryCount == 1
            || !supportFragmentManager.popBackStackImmediate()
        ) {
            finish()
        }
    }

    override fun onRegisterResult() {
        val intent = Intent(this, SignUpResultActivity::class.java)
        intent.putExtra("TYPE_OF_RESULT", 0)
        startActivity(intent)
        finish()
    }

    override fun onPhoneVerified(phone: Phone, code: String) {
        toolbar.title = getString(R.string.account_addition_title)
        val fragment = PhoneRegisterNamePasswordFragment.newInstance(phone, code)
        val tag = "PhoneRegisterNamePasswordFragment"
        // Pops every entry above AuthPhoneInputFragment while keeping that entry, since flags 0 is
        // not inclusive. For example, a stack of input then code-send becomes input then
        // name-password.
        supportFragmentManager.popBackStack("AuthPhoneInputFragment", 0)
        supportFragmentManager.beginTransaction()
            .add(R.id.fragment_container, fragment, tag)
            .addToBackStack(tag)
            .commit()
    }

    override fun onLoginSucceeded() {
        finish()
    }

    /**
     * Each screen is added on top rather than replacing the current one, and is pushed to the back
     * stack under its tag, so back returns to the previous screen.
     */
    fun showPhoneAuthScreen(phone: Phone) {
        toolbar.title = getString(R.string.title_login)
        val fragment = PhoneAuthPasswordInputFragment.newInstance(phone)
        supportFragmentManager.beginTransaction()
            .add(R.id.fragment_container, fragment, PhoneAuthPasswordInputFragment.TAG)
            .addToBackStack(PhoneAuthPasswordInputFragment.TAG)
            .commit()
    }

    fun showPhoneCodeSend(phone: Phone, retryInterval: Int) {
        toolbar.title = getString(R.string.account_addition_title)
        val message = getString(R.string.send_code_message_with_data_addition)
        val fragment = PhoneCodeSendFragment.create(phone, retryInterval, message)
        val tag = "PhoneCodeSendFragment"
        supportFragmentManager.beginTransaction()
            .add(R.id.fragment_container, fragment, tag)
            .addToBackStack(tag)
            .commit()
    }

    fun openEmailRegistration() {
        val intent = Intent(this, RegistrationByEmailActivity::class.java)
        // Clearing the flags starts the registration activity with no launch flags. This activity
        // then finishes, so back does not return to phone sign-in.
        intent.flags = 0
        startActivity(intent)
        finish()
    }

    fun openPasswordChange(phone: Phone) {
        PhonePasswordChangeActivity.start(this, phone)
        finish()
    }
}

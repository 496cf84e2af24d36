/*
 * Hosts the phone sign-up flow in one fragment container: phone input first, then the code step
 * through showPhoneCodeSendStep, then name and password once the code is verified, and finally a
 * result activity. Each step is added with its own back-stack entry, and onBackPressed finishes
 * the activity instead of emptying the container. The activity draws edge to edge and pads its
 * root view by the system-bar insets. It implements the listener interfaces that the code fragment
 * and the name/password fragment call when their steps finish.
 */
package com.app.registration.phone.presentation

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import com.app.authorization.password_change.presentation.ui.PhonePasswordChangeActivity
import com.app.authorization.phone.model.Phone
import com.app.authorization.ui.AuthorizationActivity
import com.app.registration.presentation.SignUpResultActivity
import com.p74.player.R
import provider.AppProvider
import app.common.NetworkUtils.hideKeyboard

class PhoneSignUpActivity : AppCompatActivity(),
    PhoneCodeSendFragment.PhoneNumberVerificationListener,
    PhoneRegisterNamePasswordFragment.RegisterResultListener {

    // ═══════════════════════════════════════════════════════════════
    // LIFECYCLE
    // ═══════════════════════════════════════════════════════════════

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_phone_sign_up)
        // With decor fitting turned off, content draws behind the system bars, so the inset
        // listener below must add that space back as padding.
        WindowCompat.setDecorFitsSystemWindows(window, false)
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.ll_activity_phone_sing_up)) { v, insets ->
            return@setOnApplyWindowInsetsListener applyWindowInsets(v, insets)
        }
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)
        // The toolbar's navigation button goes through onBackPressed, so it follows the same
        // back-stack rules as the system back.
        toolbar?.setNavigationOnClickListener { onNavigationClick(it) }
        injectDependencies()

        // Only a fresh start adds the first step; after recreation the FragmentManager restores
        // the existing fragments, and adding again would stack a duplicate.
        if (savedInstanceState == null) {
            PhoneInputFragment.let { factory ->
                supportFragmentManager
                    .beginTransaction()
                    .add(R.id.fragment_container, factory.newInstance(), factory.tag())
                    .addToBackStack(factory.tag())
                    .commit()
            }
        }
    }

    // ═══════════════════════════════════════════════════════════════
    // INIT
    // ═══════════════════════════════════════════════════════════════

    private fun injectDependencies() {
        AppProvider.from(this)
            .appComponent()
            .phoneSignUpComponent()
            .inject(this)
    }

    // ═══════════════════════════════════════════════════════════════
    // HANDLE
    // ═══════════════════════════════════════════════════════════════

    private fun onNavigationClick(view: View) {
        onBackPressed()
    }

    // ═══════════════════════════════════════════════════════════════
    // HELPERs
    // ═══════════════════════════════════════════════════════════════

    private fun applyWindowInsets(v: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
        // The insets are returned unconsumed, so child views still receive them.
        v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom)
        return insets
    }

    // ═══════════════════════════════════════════════════════════════
    // NAVIGATION
    // ═══════════════════════════════════════════════════════════════

    override fun onPhoneVerified(phone: Phone, code: String) {
        val registerNamePasswordFragment = PhoneRegisterNamePasswordFragment.newInstance(phone, code)
        // Flag 0 makes the pop non-inclusive: entries above the PhoneInputFragment entry are
        // removed, so back from the next step returns to phone input and skips the code step.
        supportFragmentManager.popBackStack(PhoneInputFragment.tag(), 0)
        supportFragmentManager
            .beginTransaction()
            .add(
                R.id.fragment_container,
                registerNamePasswordFragment,
                "PhoneRegisterNamePasswordFragment"
            )
            .addToBackStack("PhoneRegisterNamePasswordFragment")
            .commit()
    }

    @Suppress("DEPRECATION")
    override fun onBackPressed() {
        hideKeyboard(this)
        // With one entry left, popping would leave an empty container, so the activity finishes;
        // it also finishes when popBackStackImmediate finds nothing to pop.
        if (supportFragmentManager.backStackEntryCount == 1
            || !supportFragmentManager.popBackStackImmediate()
        ) {
            finish()
        }
    }

    fun showPhoneCodeSendStep(phone: Phone, retryInterval: Int) {
        // No info message is passed, so the fragment shows its default message.
        val sendCodeFragment = PhoneCodeSendFragment.create(phone, retryInterval)
        supportFragmentManager
            .beginTransaction()
            .add(R.id.fragment_container, sendCodeFragment, PhoneCodeSendFragment.TAG)
            .addToBackStack(PhoneCodeSendFragment.TAG)
            .commit()
    }

    override fun onRegisterResult() {
        val intent = Intent(this, SignUpResultActivity::class.java)
        intent.putExtra("TYPE_OF_RESULT", 0)
        startActivity(intent)
        // Finishing removes the sign-up flow from the task, so back from the result screen does
        // not return here.
        finish()
    }

    fun openAuthorization() {
        val intent = Intent(this, AuthorizationActivity::class.java)
        // Assigning 0 clears every flag on the intent.
        intent.flags = 0
        startActivity(intent)
        finish()
    }

    fun openPasswordChange(phone: Phone) {
        PhonePasswordChangeActivity.start(this, phone)
        // The sign-up activity closes once the password-change screen starts.
        finish()
    }
}

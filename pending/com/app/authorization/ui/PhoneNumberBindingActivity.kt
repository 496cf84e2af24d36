/*
 * Hosts the phone-binding flow: it opens on PhoneInputToBindToAccount and pushes
 * PhoneCodeSendFragment when the input screen asks for code confirmation. Once
 * onPhoneNumberVerified receives the number and code, it sends both to BindPhoneUseCase. Success
 * shows a bound message and finishes the activity, and any failure shows the unknown-error dialog.
 * Both screens are back-stack entries, which onBackPressed relies on.
 */
package com.app.authorization.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import com.app.authorization.phone.model.Phone
import com.app.dialogs.error.ErrorDialogs
import com.app.registration.phone.presentation.PhoneCodeSendFragment
import com.p74.player.R
import bindphone.BindPhoneUseCase
import provider.AppProvider
import outcome.Outcome
import phonebinding.BindPhoneRequest
import g0.KeyboardUtils
import verification.VerificationCode

class PhoneNumberBindingActivity : AppCompatActivity(),
    PhoneCodeSendFragment.PhoneNumberVerificationListener {

    /**
     * Set only through setUseCase, so onPhoneNumberVerified throws
     * UninitializedPropertyAccessException if it runs before that.
     */
    private lateinit var bindPhoneUseCase: BindPhoneUseCase
    /**
     * Receives the result of the binding chain started in onPhoneNumberVerified, and onStop calls
     * f on it.
     */
    private val bindingInProgress = `in`.a_2()

    private fun injectDependency() {
        AppProvider.appComponent(this).authComponent().phoneBindingComponent().inject(this)
    }

    companion object {
        fun start(parent: Activity) {
            parent.startActivity(Intent(parent, PhoneNumberBindingActivity::class.java))
        }
    }

    override fun onBackPressed() {
        // One entry means only the input screen is left, and popping it would leave an empty
        // container, so the activity finishes instead. With the code screen on top (two entries),
        // back pops to the input screen.
        if (supportFragmentManager.backStackEntryCount == 1) {
            finish()
        } else {
            // If nothing could be popped (zero entries), the activity finishes as well.
            if (!supportFragmentManager.popBackStackImmediate()) {
                finish()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_phone_sign_up)

        val toolbar: Toolbar? = findViewById(R.id.toolbar)
        setSupportActionBar(toolbar)
        toolbar?.setNavigationOnClickListener { onBackPressed() }

        // On recreation the FragmentManager restores its fragments, so adding only on first
        // creation avoids a duplicate input screen.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .add(
                    R.id.fragment_container,
                    PhoneInputToBindToAccount(),
                    PhoneInputToBindToAccount.TAG
                )
                .addToBackStack(PhoneInputToBindToAccount.TAG)
                .commit()
        }

        injectDependency()
    }

    override fun onPhoneNumberVerified(phone: Phone, code: String) {
        // Wraps the number and the entered code in one request. The first callback handles an
        // Outcome and the second any error, and both failure paths show the same dialog.
        bindingInProgress.b(bindPhoneUseCase.execute(BindPhoneRequest(
            phone,
            VerificationCode(code)
        ))
            .K(eo.a_2.c())
            .D(hn.a_2.a())
            .I({ result ->
                when (result) {
                    is Outcome.Success -> {
                        // Finishing after success returns to whichever activity called start.
                        KeyboardUtils.showMessage(R.string.phone_number_is_bound)
                        finish()
                    }
                    is Outcome.Failure -> showError()
                }
            }, { showError() }))
    }

    override fun onStop() {
        super.onStop()
        bindingInProgress.f()
    }

    internal fun showVerificationCodeConfirmScreen(
        phone: Phone,
        retryInterval: Int
    ) {
        val fragment =
            PhoneCodeSendFragment.create(phone, retryInterval)
        supportFragmentManager
            .beginTransaction()
            .add(
                R.id.fragment_container,
                fragment,
                "PhoneCodeSendFragment"
            )
            .addToBackStack("PhoneCodeSendFragment")
            .commit()
    }

    private fun showError() {
        ErrorDialogs.unknownError().show(supportFragmentManager)
    }

    fun setUseCase(bindPhoneUseCase: BindPhoneUseCase) {
        this.bindPhoneUseCase = bindPhoneUseCase
    }
}

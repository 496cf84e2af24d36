/*
 * Shows a screen offering ways to sign in or create an account, draws it edge to edge, and hands
 * its two button clicks to an injected login presenter. The presenter has this activity as its
 * view between onStart and onStop. Each view callback it may call either opens another screen or
 * closes this one. A stored preference decides whether an add-email recommendation line is shown.
 */
package com.app.authorization.ui

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import com.app.registration.email.ui.RegistrationByEmailActivity
import com.p74.player.R
import app.core.AppPreferences
import provider.AppProvider
import javax.inject.Inject
import app.login.LoginPresenter2
import app.login.LoginView2

class AuthorizationMethodsActivity : AppCompatActivity(), LoginView2 {

    @Inject
    lateinit var presenter: LoginPresenter2

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_authorization_auth_methods)

        // Content is drawn under the system bars. The listener below pads the root by the
        // system-bar insets and returns them unconsumed, so children still receive them.
        WindowCompat.setDecorFitsSystemWindows(window, false)
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.csl_activity_authorization_auth_methods)) { v, insets ->
            val statusBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            v.setPadding(statusBars.left, statusBars.top, statusBars.right, statusBars.bottom)
            insets
        }

        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)

        toolbar.setNavigationOnClickListener {
            onBackPressed()
        }

        // The presenter is lateinit, so it must be injected before any click or onStart touches
        // it. onStart runs after onCreate, so this order holds.
        injectDependencies()

        val btnCreateAccount = findViewById<Button>(R.id.account_create_btn)
        btnCreateAccount.setOnClickListener {
            presenter.startLoading()
        }

        val btnEnterAccount = findViewById<Button>(R.id.account_enter_btn)
        btnEnterAccount.setOnClickListener {
            presenter.stopLoading()
        }

        val tvRecommendation: TextView = findViewById(R.id.addEmailRecTv)
        val isEmailRecommend: Boolean = AppPreferences.getRecommendationAddEmailInAuthMethods(tvRecommendation.context)
        tvRecommendation.visibility = if (isEmailRecommend) View.VISIBLE else View.GONE

    }

    private fun injectDependencies() {
        AppProvider.from(application).getApplicationComponent().authorizationComponent().inject(this)
    }

    /**
     * showLoading opens email registration rather than showing progress, and this activity stays
     * on the back stack.
     */
    override fun showLoading() {
        val intent = Intent(this, RegistrationByEmailActivity::class.java)
        startActivity(intent)
    }

    override fun navigateToMain() {
        finish()
    }

    /**
     * hideLoading opens AuthorizationActivity on top of this one.
     */
    override fun hideLoading() {
        val intent = Intent(this, AuthorizationActivity::class.java)
        startActivity(intent)
    }

    override fun onStart() {
        super.onStart()
        presenter.attachView(this)
    }

    override fun onStop() {
        super.onStop()
        presenter.detachView()
    }

}

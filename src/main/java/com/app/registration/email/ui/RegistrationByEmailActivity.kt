/*
 * Hosts the email registration flow in one container. A fresh start shows
 * RegistrationByEmailFragment. showNameAndPasswordInput then stacks the name and password step on
 * top. openSignUpResult moves to the result screen and closes this activity. The window draws edge
 * to edge, and the root layout takes system-bar insets as padding. The toolbar's navigation button
 * acts as back.
 */
package com.app.registration.email.ui

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import com.app.registration.presentation.SignUpResultActivity
import com.p74.player.R
import emailregistration.RegistrationByEmailFragment

class RegistrationByEmailActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_registation_by_email)
        setupEdgeToEdge()
        setupWindowInsetsHandler()
        setupToolbar()
        // After recreation, the fragment manager restores the fragments itself. Adding one again
        // here would put a second copy into the container.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.container, RegistrationByEmailFragment())
                .commit()
        }
    }

    fun showNameAndPasswordInput(email: String) {
        val factory = NameAndPasswordFragment
        // The fragment is added rather than replaced, so the email step stays underneath. The back
        // stack entry makes back return to it. The tag comes from the fragment's companion.
        supportFragmentManager.beginTransaction()
            .add(R.id.container, factory.newInstance(email), factory.tag)
            .addToBackStack(null)
            .commit()
    }

    fun openResetPasswordLink() {
        val passwordResetUrl = "https://music.example/resetPassword/index.php"
        val intent = Intent(Intent.ACTION_VIEW)
        intent.data = Uri.parse(passwordResetUrl)
        // If no app can handle the view intent, a dialog is shown instead of calling
        // startActivity, which would throw ActivityNotFoundException.
        if (intent.resolveActivity(packageManager) != null) {
            startActivity(intent)
        } else {
            AlertDialog.Builder(this)
                .setTitle(getString(R.string.cant_open_solnoto_link_title, getString(R.string.app_name)))
                .setMessage(R.string.cant_open_solnoto_link_message)
                .setPositiveButton(R.string.ok, null)
                .show()
        }
    }

    fun openSignUpResult(email: String) {
        val intent = Intent(this, SignUpResultActivity::class.java).apply {
            putExtra("TYPE_OF_RESULT", 1)
            putExtra("EMAIL", email)
        }
        startActivity(intent)
        // Finishing removes the registration screens, so back from the result screen does not
        // return here.
        finish()
    }

    private fun setupToolbar() {
        // Throws if the layout has no toolbar with this id.
        val toolbar = findViewById<Toolbar>(R.id.toolbar)!!
        setSupportActionBar(toolbar)
        toolbar.setNavigationOnClickListener(::onNavigationClick)
    }

    /**
     * Passing false lets content draw behind the system bars, which is why the insets handler
     * below adds padding.
     */
    private fun setupEdgeToEdge() { WindowCompat.setDecorFitsSystemWindows(window, false) }

    private fun setupWindowInsetsHandler() {
        // The root view's padding is set to the system-bar insets on each inset pass. The insets
        // are returned unchanged, so child views still receive them.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById<View>(R.id.ll_activity_registration_by_email)) { v, windowInsets ->
            windowInsets.getInsets(WindowInsetsCompat.Type.systemBars())
                .apply { v.setPadding(left, top, right, bottom) }
            windowInsets
        }
    }

    private fun onNavigationClick(v: View) {
        // Pops the name and password step if it is on the back stack, and otherwise leaves the
        // activity.
        onBackPressed()
    }
}

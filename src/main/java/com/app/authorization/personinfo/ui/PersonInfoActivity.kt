/*
 * Shows the account's email, phone and name, and forwards logout, account removal and email
 * binding to a PersonInfoPresenter. onCreate finds the views and injects dependencies. The
 * presenter is attached in onResume and detached in onPause, and while attached it drives the
 * screen through the PersonInfoView callbacks. Each field row hides its label and value together
 * when the value is missing. Logout and removal each take two steps: a button asks the presenter
 * to refresh, and a later callback shows the dialog whose confirmation calls the presenter.
 */
package com.app.authorization.personinfo.ui

import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import app.personinfo2.PersonInfoPresenter
import app.personinfo2.PersonInfoView
import app.profile.PersonInfo
import com.app.bind_email.presentation.EmailBindingActivity
import app.di.component.AppComponentProvider
import com.p74.player.R
import com.app.dialogs.RemoveAccountDialog

class PersonInfoActivity : AppCompatActivity(), PersonInfoView {
    /**
     * View references stay null until onCreate fills them, so every access uses safe calls.
     */
    private var emailText: TextView? = null
    private var emailTitleText: TextView? = null
    private var phoneText: TextView? = null
    private var phoneTitleText: TextView? = null
    private var nameText: TextView? = null
    private var nameTitleText: TextView? = null
    private var loadingView: View? = null

    private var removeAccountDialog: RemoveAccountDialog? = null
    private var presenter: PersonInfoPresenter? = null

    /**
     * Receives the presenter from outside. Every use goes through a safe call, so events that
     * arrive before it is set are ignored.
     */
    fun setPresenter(presenter: PersonInfoPresenter?) {
        this.presenter = presenter
    }

    override fun showLoading() {
        loadingView?.visibility = View.VISIBLE
    }

    override fun showConfirmLogout() {
        AlertDialog.Builder(this)
            .setMessage(R.string.logout_dialog_title)
            .setNegativeButton(R.string.cancel_button_text, null)
            .setPositiveButton(R.string.yes) { _, _ -> presenter?.logout() }
            .show()
    }

    /**
     * A new dialog is built on each call and kept in removeAccountDialog, so its click listener
     * can close it after asking the presenter to remove the account.
     */
    override fun showPurchaseStatus(isPurchased: Boolean) {
        val dialog = RemoveAccountDialog(
            View.OnClickListener {
                presenter?.removeAccount()
                removeAccountDialog?.close()
            })
        removeAccountDialog = dialog
        dialog.setIsPurchase(isPurchased)
        dialog.show(supportFragmentManager, "RemoveAccountDialog")
    }

    override fun close() {
        finish()
    }

    override fun showPersonInfo(personInfo: PersonInfo) {
        showEmail(personInfo.email)
        showPhone(personInfo.phone)
        showName(personInfo.name)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_person_info)
        // Display content under system bars (status bar/nav bar).
        WindowCompat.setDecorFitsSystemWindows(window, false)
        // Pads the root by the system bar insets so content drawn under the bars stays clear of
        // them.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.csl_activity_person_info)) { v, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom)
            insets
        }
        setSupportActionBar(findViewById(R.id.toolbar))
        emailText = findViewById(R.id.text_email)
        emailTitleText = findViewById(R.id.text_email_title)
        phoneText = findViewById(R.id.text_phone)
        phoneTitleText = findViewById(R.id.text_phone_title)
        nameText = findViewById(R.id.text_name)
        nameTitleText = findViewById(R.id.text_name_title)
        loadingView = findViewById(R.id.person_info_loading)
        injectDependencies()
        // The logout button only asks for a refresh. Logout itself runs from the positive button
        // of showConfirmLogout.
        findViewById<View>(R.id.person_info_logout_button)
            .setOnClickListener { presenter?.refreshPersonInfo() }
        // Likewise, deletion starts with a purchase status refresh, and the removal dialog appears
        // through showPurchaseStatus.
        findViewById<View>(R.id.person_info_delete_account)
            .setOnClickListener { presenter?.refreshPurchaseStatus() }

        val phoneAuthButton = findViewById<Button>(R.id.bind_email_btn)
        phoneAuthButton.setOnClickListener {
            EmailBindingActivity.start(this)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            super.onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Detaching in onPause and attaching in onResume means the presenter holds this view only
     * while the screen is in the foreground.
     */
    override fun onPause() {
        super.onPause()
        presenter?.detachView()
    }

    override fun onResume() {
        super.onResume()
        presenter?.attachView(this)
    }

    private fun showEmail(email: String) {
        if (email.isEmpty()) {
            emailText?.visibility = View.GONE
            emailTitleText?.visibility = View.GONE
        } else {
            emailText?.text = email
            emailText?.visibility = View.VISIBLE
            emailTitleText?.visibility = View.VISIBLE
        }
    }

    private fun showName(name: String) {
        if (name.isEmpty()) {
            nameTitleText?.visibility = View.GONE
            nameText?.visibility = View.GONE
        } else {
            nameText?.text = name
            nameTitleText?.visibility = View.VISIBLE
            nameText?.visibility = View.VISIBLE
        }
    }

    /**
     * Unlike email and name, phone may be null. Null and empty both hide the row.
     */
    private fun showPhone(phone: String?) {
        if (phone.isNullOrEmpty()) {
            phoneText?.visibility = View.GONE
            phoneTitleText?.visibility = View.GONE
        } else {
            phoneText?.text = phone
            phoneText?.visibility = View.VISIBLE
            phoneTitleText?.visibility = View.VISIBLE
        }
    }

    private fun injectDependencies() {
        // Throws ClassCastException if the application does not implement AppComponentProvider.
        val component = (application as AppComponentProvider).component
        component.personInfoComponent.create()
            .inject(this)
    }
}

/*
 * Collects an email and password, hands them to the injected presenter, and shows the presenter's
 * answers either as inline field errors or as a result screen. In onCreateView the fragment first
 * injects the presenter and reads the themed background styles, then binds its views and
 * listeners. The fragment is attached to the presenter as its view only between onResume and
 * onPause. A field error sets both a message and an error background, and typing in that field
 * hides the message and restores the normal background. A binding result replaces this fragment in
 * the activity's container with EmailBindingResultFragment.
 */
package com.app.bind_email.presentation

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import app.bindemail2.EmailBindingPresenter
import app.bindemail2.EmailBindingView
import com.app.bind_email.domain.EmailBindingResponse
import com.p74.player.R
import provider.AppProvider

class BindEmailPresenter : Fragment(), EmailBindingView {

    /**
     * Set by component.inject(this) in injectDependencies; reading it before onCreateView has run
     * throws UninitializedPropertyAccessException.
     */
    lateinit var presenter: EmailBindingPresenter
    /**
     * Both style ids stay 0 when the theme attribute does not resolve, and every use checks for 0
     * so that the background is then left unchanged.
     */
    private var errorStyleRes = 0
    private var normalStyleRes = 0
    private var emailEditText: EditText? = null
    private var emailErrorView: TextView? = null
    private var passwordEditText: EditText? = null
    private var passwordErrorView: TextView? = null

    /**
     * Needs the fragment to be attached, since requireContext throws otherwise, and must run
     * before anything touches presenter.
     */
    fun injectDependencies() {
        val commonComponent = AppProvider
            .from(requireContext())
            .commonComponent()

        val component = commonComponent
            .emailBindingComponent()

        component.inject(this)
    }

    /**
     * Each attribute is read into its own TypedArray, which is recycled straight away.
     * getResourceId falls back to 0, so a theme without editTextBackgroundErrorStyle leaves
     * errorStyleRes at 0 and errors show only as text.
     */
    private fun resolveErrorStyles() {
        requireActivity()
            .theme
            .obtainStyledAttributes(intArrayOf(R.attr.editTextBackgroundStyle))
            .run {
                normalStyleRes = getResourceId(0, 0)
                recycle()
            }

        requireActivity()
            .theme
            .obtainStyledAttributes(intArrayOf(R.attr.editTextBackgroundErrorStyle))
            .run {
                errorStyleRes = getResourceId(0, 0)
                recycle()
            }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val v = inflater.inflate(R.layout.fragment_email_binding, container, false)

        // Both calls come before the listeners are set, so presenter and the style ids are ready
        // before any click or text change can fire.
        injectDependencies()
        resolveErrorStyles()

        emailEditText = v.findViewById<EditText?>(R.id.email_tiet)
        passwordEditText = v.findViewById<EditText?>(R.id.password_tiet)
        emailErrorView = v.findViewById<TextView>(R.id.email_error_tv)
        passwordErrorView = v.findViewById<TextView>(R.id.password_error_tv)

        // Sends the raw field text; checking for empty or malformed input is left to the
        // presenter, which answers through the show methods below.
        v.findViewById<Button>(R.id.bind_btn).setOnClickListener {
            presenter.bindEmail(
                emailEditText?.text.toString(),
                passwordEditText?.text.toString()
            )
        }

        emailEditText?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
            // Any edit clears only this field's error. For example, after showEmptyEmailError one
            // typed character hides the email message and restores the normal background, while a
            // password error stays visible.
            override fun afterTextChanged(s: Editable) {
                emailErrorView?.visibility = View.GONE
                if (normalStyleRes != 0) {
                    emailEditText?.setBackgroundResource(normalStyleRes)
                }
            }
        })
        passwordEditText?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable) {
                passwordErrorView?.visibility = View.GONE
                if (normalStyleRes != 0) {
                    passwordEditText?.setBackgroundResource(normalStyleRes)
                }
            }
        })

        return v
    }

    override fun onPause() {
        super.onPause()

        // Paired with attachView in onResume, so the presenter holds this fragment as its view
        // only while it is resumed.
        presenter.detachView()
    }

    override fun onResume() {
        super.onResume()

        presenter.attachView(this)
    }

    /**
     * All four field error methods follow one pattern: show the error view, set its message, and
     * switch to the error background if one was resolved. The empty and invalid cases differ only
     * in the string.
     */
    override fun showInvalidEmailError() {
        emailErrorView?.visibility = View.VISIBLE
        emailErrorView?.text = requireContext().getString(R.string.bind_email_invalid_email)

        if (errorStyleRes != 0) {
            emailEditText?.setBackgroundResource(errorStyleRes)
        }
    }

    override fun showInvalidPasswordError() {
        passwordErrorView?.visibility = View.VISIBLE
        passwordErrorView?.text = requireContext().getString(R.string.bind_email_invalid_password)

        if (errorStyleRes != 0) {
            passwordEditText?.setBackgroundResource(errorStyleRes)
        }
    }

    override fun showEmptyEmailError() {
        emailErrorView?.visibility = View.VISIBLE
        emailErrorView?.text = requireContext().getString(R.string.bind_email_empty_field)

        if (errorStyleRes != 0) {
            emailEditText?.setBackgroundResource(errorStyleRes)
        }
    }

    override fun showEmptyPasswordError() {
        passwordErrorView?.visibility = View.VISIBLE
        passwordErrorView?.text = requireContext().getString(R.string.bind_email_empty_field)

        if (errorStyleRes != 0) {
            passwordEditText?.setBackgroundResource(errorStyleRes)
        }
    }

    /**
     * Forwards the response unchanged; the result screen picks the image and message, Success
     * included. replace is not added to the back stack, so back from the result screen finishes
     * the activity.
     */
    override fun showBindingError(emailBindingResponse: EmailBindingResponse) {
        val resultFragment = EmailBindingResultFragment.newInstance(emailBindingResponse)
        requireActivity()
            .supportFragmentManager
            .beginTransaction()
            .replace(R.id.container_fragment, resultFragment, EmailBindingResultFragment.getTag())
            .commit()
    }

    companion object {
        /**
         * Used as the tag under which the activity adds this fragment.
         */
        private val TAG: String = BindEmailPresenter::class.java.simpleName

        fun getTag() = TAG
    }
}

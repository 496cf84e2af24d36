/*
 * Guards an action behind a user-agreement checkbox inside the given view. Construction binds the
 * views, and checkAgreement then either clears the error styling or shows a snackbar while tinting
 * and animating the checkbox and its parent. Checking the box later also clears that styling.
 */
package app.ui.agreement

import android.content.res.ColorStateList
import android.text.method.LinkMovementMethod
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.CheckBox
import android.widget.TextView
import com.google.android.material.snackbar.Snackbar
import com.p74.player.R
import extensions.getColorCompat

class UserAgreementHolder(private val view: View) {

    private val accentTint = ColorStateList.valueOf(view.context.getColorCompat(R.color.secondary))
    /**
     * Captured at bind time so resetTint can restore it after the accent error tint.
     */
    private var originalTint: ColorStateList? = null
    private lateinit var parentLayout: View
    private lateinit var checkBox: CheckBox

    init {
        bindViews(view)
    }

    private fun bindViews(view: View) {
        checkBox = view.findViewById<CheckBox>(R.id.checkBox_user_agreement).also { checkBox ->
            originalTint = checkBox.backgroundTintList
            // The parent receives the blink animation on error, and the cast requires it to be a
            // View.
            parentLayout = checkBox.parent as View
            checkBox.setOnCheckedChangeListener { _, isChecked ->
                if (isChecked) resetTint()
            }
        }

        view.findViewById<TextView>(R.id.text_user_agreement).also { textView ->
            // Tapping the agreement text toggles the checkbox
            textView.setOnClickListener {
                // performClick toggles the box and fires the checked listener, so checking it this
                // way also clears the error.
                checkBox.performClick()
            }
            // Lets links inside the agreement text respond to taps.
            textView.movementMethod = LinkMovementMethod.getInstance()
        }
    }

    fun checkAgreement(): Boolean {
        val isAgreed = checkBox.isChecked
        if (!isAgreed) {
            Snackbar.make(view, view.context.getString(R.string.accepted_the_user_agreement_error), 3000).show()
            showErrorAnimation()
            return false
        }
        // Clears any tint or animation left over from an earlier failed check.
        resetTint()
        return true
    }

    private fun showErrorAnimation() {
        checkBox.backgroundTintList = accentTint
        checkBox.startAnimation(AnimationUtils.loadAnimation(view.context, R.anim.flip_animation))

        parentLayout.startAnimation(AnimationUtils.loadAnimation(view.context, R.anim.blink_animation))
    }

    private fun resetTint() {
        checkBox.backgroundTintList = originalTint
        checkBox.clearAnimation()
        parentLayout.clearAnimation()
    }
}

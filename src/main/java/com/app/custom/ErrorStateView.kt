package com.app.custom

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.core.content.ContextCompat

/**
 * An error screen drawn from an [ErrorStateConfig]: the primary button goes in the top slot, the
 * secondary one in the bottom slot. Starts hidden; [show] makes it visible and [hide] hides it.
 */
open class ErrorStateView(context: Context, attrs: AttributeSet) : CommonErrorsView(context, attrs) {

    private val defaultButtonBackground = topButton.background
    private val defaultButtonTextColors = topButton.textColors

    private fun bindText(textView: TextView, content: ErrorStateConfig.Content?) {
        if (content != null) {
            textView.text = content.text
            textView.visibility = View.VISIBLE
        } else {
            textView.text = null
            textView.visibility = View.GONE
        }
    }

    private fun bindButton(buttonView: Button, button: ErrorStateConfig.Button?) {
        if (button != null) {
            buttonView.text = button.text
            buttonView.setOnClickListener(button.clickListener)
            if (button.backgroundResId != null) {
                buttonView.setBackgroundResource(button.backgroundResId)
            } else {
                buttonView.background = defaultButtonBackground
            }
            if (button.textColorResId != null) {
                buttonView.setTextColor(ContextCompat.getColor(context, button.textColorResId))
            } else {
                buttonView.setTextColor(defaultButtonTextColors)
            }
            buttonView.visibility = View.VISIBLE
        } else {
            buttonView.text = null
            buttonView.setOnClickListener(null)
            buttonView.visibility = View.GONE
        }
    }

    fun show(config: ErrorStateConfig) {
        if (config.imageResId != null) {
            image.setImageResource(config.imageResId)
            image.visibility = View.VISIBLE
        } else {
            image.setImageDrawable(null)
            image.visibility = View.GONE
        }
        bindText(title, config.title)
        bindText(subtitle, config.description)
        bindButton(topButton, config.primaryButton)
        bindButton(bottomButton, config.secondaryButton)
        visibility = View.VISIBLE
    }
}

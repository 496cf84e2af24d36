/*
 * Renders a generic error panel from an ErrorDisplayInfo: an image, a title, a subtitle and up to
 * two buttons, each hidden when its config is absent. Subclasses call bind to fill and show the
 * panel and hide to remove it; the panel starts hidden right after inflation.
 */
package com.app.custom

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.p74.player.R

open class CommonErrorsView(context: Context, attrs: AttributeSet) : FrameLayout(context, attrs) {

    protected val image: ImageView
    protected val title: TextView
    protected val subtitle: TextView
    protected val topButton: Button
    protected val bottomButton: Button

    init {
        inflate(context, R.layout.common_errors_view, this)
        setVisibility(View.GONE)
        image = findViewById(R.id.errorImage)
        title = findViewById(R.id.errorTitle)
        subtitle = findViewById(R.id.errorSubtitle)
        topButton = findViewById(R.id.errorFirstButton)
        bottomButton = findViewById(R.id.errorSecondButton)
    }

    open fun hide() {
        setVisibility(View.GONE)
    }

    /**
     * A null config also clears the text and click listener, so a button reused after an earlier
     * bind keeps no old action.
     */
    private fun bindButton(buttonView: Button, config: ErrorDisplayInfo.ButtonConfig?) {
        if (config != null) {
            buttonView.text = config.text
            buttonView.setOnClickListener(config.clickListener)
            buttonView.setVisibility(View.VISIBLE)
        } else {
            buttonView.text = null
            buttonView.setOnClickListener(null)
            buttonView.setVisibility(View.GONE)
        }
    }

    /**
     * A null config only hides the view; the previous text stays in it.
     */
    private fun bindText(textView: TextView, config: ErrorDisplayInfo.TextConfig?) {
        if (config != null) {
            textView.text = config.getText()
            textView.setVisibility(VISIBLE)
        } else {
            textView.setVisibility(GONE)
        }
    }

    protected fun bind(displayInfo: ErrorDisplayInfo) {
        // -1 is the Builder's default and means no image, so the old drawable is dropped and the
        // image hidden.
        if (displayInfo.imageResId != -1) {
            image.setImageResource(displayInfo.imageResId)
            image.setVisibility(VISIBLE)
        } else {
            image.setImageDrawable(null)
            image.setVisibility(GONE)
        }
        bindText(title, displayInfo.title)
        bindText(subtitle, displayInfo.subtitle)
        bindButton(topButton, displayInfo.topButtonConfig)
        bindButton(bottomButton, displayInfo.bottomButtonConfig)
        // The panel is made visible only after every part has been updated.
        setVisibility(VISIBLE)
    }

}

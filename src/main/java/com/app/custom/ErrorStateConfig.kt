package com.app.custom

import android.view.View
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes

/**
 * What an [ErrorStateView] shows: an image, an optional title and description, and up to two
 * buttons. Only [Builder.build] makes one.
 */
class ErrorStateConfig private constructor(
    @DrawableRes val imageResId: Int?,
    val title: Content.Title?,
    val description: Content.Description?,
    val primaryButton: Button?,
    val secondaryButton: Button?
) {

    sealed class Content(val text: String) {
        class Title(text: String) : Content(text)
        class Description(text: String) : Content(text)
    }

    /**
     * A null background or text colour leaves the button's look from the layout.
     */
    class Button(
        val text: String,
        val clickListener: View.OnClickListener,
        @DrawableRes val backgroundResId: Int? = null,
        @ColorRes val textColorResId: Int? = null
    )

    class Builder {
        private var imageResId: Int? = null
        private var title: Content.Title? = null
        private var description: Content.Description? = null
        private var primaryButton: Button? = null
        private var secondaryButton: Button? = null

        fun image(@DrawableRes imageResId: Int) = apply { this.imageResId = imageResId }

        fun title(title: Content.Title) = apply { this.title = title }

        fun description(description: Content.Description) = apply { this.description = description }

        fun primaryButton(button: Button) = apply { this.primaryButton = button }

        fun secondaryButton(button: Button) = apply { this.secondaryButton = button }

        fun build() = ErrorStateConfig(imageResId, title, description, primaryButton, secondaryButton)
    }
}

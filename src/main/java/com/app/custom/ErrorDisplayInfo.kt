/*
 * Describes what an error panel shows: an image resource, optional title and subtitle texts and up
 * to two buttons. It is built only through Builder, an immutable data class whose with methods
 * each return a changed copy, so callers must chain them or keep the result before calling build.
 */
package com.app.custom

import android.view.View
import androidx.annotation.DrawableRes

class ErrorDisplayInfo private constructor(builder: Builder) {
    val imageResId = builder.imageResId
    val title = builder.title
    val subtitle = builder.subtitle
    val topButtonConfig = builder.topButtonConfig
    val bottomButtonConfig = builder.bottomButtonConfig

    /**
     * Sealed so that only the title and subtitle kinds exist; the panel reads only getText from
     * either.
     */
    sealed  class TextConfig(private val text  :String,
                        private val textColor: Int?){
        abstract fun getText():String
        data class SubtitleTextConfig(
            private val text: String,
            private val textColor: Int? = null) : TextConfig(text,textColor){
            override fun getText() = text
        }
        data class TitleTextConfig(
            private val text: String,
            private val textColor: Int? = null) : TextConfig(text,textColor){
            override fun getText() = text
        }
    }
    data class ButtonConfig(
        val text: String,
        val clickListener: View.OnClickListener,
        private val backgroudDrawable: Int? = null,
        private val textColor: Int? = null)


    data class Builder(
        @DrawableRes val imageResId: Int = -1,
        val title :ErrorDisplayInfo.TextConfig? = null,
        val subtitle :ErrorDisplayInfo.TextConfig? = null,
        val topButtonConfig :ErrorDisplayInfo.ButtonConfig? = null,
        val bottomButtonConfig :ErrorDisplayInfo.ButtonConfig? = null
    ) {
        fun withImageResId(@DrawableRes imageResId: Int)= copy(imageResId=imageResId)
        /**
         * Accepts only a title config here, while the constructor takes any TextConfig for either
         * slot.
         */
        fun withTitle(title :ErrorDisplayInfo.TextConfig.TitleTextConfig?) = copy(title=title)
        fun withSubtitle(subtitle :ErrorDisplayInfo.TextConfig.SubtitleTextConfig?) = copy(subtitle=subtitle)
        fun withTopButtonConfig(buttonConfig :ErrorDisplayInfo.ButtonConfig?) = copy(topButtonConfig=buttonConfig)
        fun withBottomButtonConfig(buttonConfig: ErrorDisplayInfo.ButtonConfig?) = copy(bottomButtonConfig=buttonConfig)

        fun build() = ErrorDisplayInfo(this)
    }
}

/*
 * Shows the feed screen's full-screen error and empty states on top of CommonErrorsView. Each
 * public method chooses an image, an optional title, a subtitle from resources and zero, one or
 * two buttons with listeners from the caller. The caller only decides which state applies and what
 * the buttons do. Top and bottom button slots are filled separately, and a state with one button
 * may use either slot.
 */
package com.app.feed.ui

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.app.custom.CommonErrorsView
import com.app.custom.ErrorDisplayInfo
import com.p74.player.R

/**
 * Each show* call rebuilds the whole display from an ErrorDisplayInfo.Builder and hands the
 * builder's build() result to bind.
 */
class FeedErrorsView(context: Context, attrs: AttributeSet) : CommonErrorsView(context, attrs) {
    /**
     * Informational only: an image and a subtitle, with no title and no button for the user to act
     * on.
     */
    fun showServiceUnavailableError() {
        bind(
            ErrorDisplayInfo.Builder().withImageResId(R.drawable.no_server_connection).withSubtitle(
                ErrorDisplayInfo.TextConfig.SubtitleTextConfig(resources.getString(R.string.service_unavailable_description))
            ).build()
        )
    }

    /**
     * This button also sets a background drawable and a text color, passed by position after the
     * text and the listener, where the other buttons pass only text and listener.
     */
    fun showOfflineError(buttonListener: View.OnClickListener) {
        val buttonConfig = ErrorDisplayInfo.ButtonConfig(
            resources.getString(R.string.offline_listen),
            buttonListener,
            R.drawable.background_states_secondary_button,
            R.color.white_color_100,
        )

        bind(
            ErrorDisplayInfo.Builder()
                .withImageResId(R.drawable.no_internet_connection)
                .withSubtitle(
                    ErrorDisplayInfo.TextConfig.SubtitleTextConfig(
                        resources.getString(R.string.no_internet_connection_try_listen_offline)
                    )
                )
                .withTopButtonConfig(buttonConfig)
                .build()
        )
    }

    /**
     * topButtonListener goes with the go_to_obrelio text and bottomButtonListener with the
     * go_to_top text, so swapping the arguments swaps what the two labels do.
     */
    fun showFeatureSectionClosed(
        topButtonListener: View.OnClickListener,
        bottomButtonListener: View.OnClickListener
    ) {
        val topButtonConfig = ErrorDisplayInfo.ButtonConfig(
            text = resources.getString(R.string.go_to_obrelio),
            clickListener = topButtonListener
        )
        val bottomButtonConfig = ErrorDisplayInfo.ButtonConfig(
            text = resources.getString(R.string.go_to_top),
            clickListener = bottomButtonListener
        )

        bind(
            ErrorDisplayInfo.Builder()
                .withImageResId(R.drawable.no_server_connection)
                .withTitle(
                    ErrorDisplayInfo.TextConfig.TitleTextConfig(resources.getString(R.string.feature_section_closed))
                )
                .withSubtitle(
                    ErrorDisplayInfo.TextConfig.SubtitleTextConfig(resources.getString(R.string.feature_section_closed_explain))
                )
                .withTopButtonConfig(topButtonConfig)
                .withBottomButtonConfig(bottomButtonConfig)
                .build()
        )
    }

    /**
     * The single button goes in the bottom slot, while showOfflineError puts its single button in
     * the top slot.
     */
    fun showUnknownError(buttonListener: View.OnClickListener) {
        val buttonConfig = ErrorDisplayInfo.ButtonConfig(
            text = resources.getString(R.string.unknown_error_button_text),
            clickListener = buttonListener
        )

        bind(
            ErrorDisplayInfo.Builder()
                .withImageResId(R.drawable.image_unknown_error)
                .withSubtitle(
                    ErrorDisplayInfo.TextConfig.SubtitleTextConfig(resources.getString(R.string.unknown_error_description))
                )
                .withBottomButtonConfig(buttonConfig)
                .build()
        )
    }

    /**
     * The feed has no posts: its buttons lead to the music sets and to the top tracks (added for
     * the feed screen).
     */
    fun showEmptyFeed(
        topButtonListener: View.OnClickListener,
        bottomButtonListener: View.OnClickListener
    ) {
        // Uses the same two button labels and the same listener order as showFeatureSectionClosed;
        // only the image, title and subtitle differ.
        bind(
            ErrorDisplayInfo.Builder()
                .withImageResId(R.drawable.empty_playlist)
                .withTitle(
                    ErrorDisplayInfo.TextConfig.TitleTextConfig(resources.getString(R.string.feed_empty_title))
                )
                .withSubtitle(
                    ErrorDisplayInfo.TextConfig.SubtitleTextConfig(resources.getString(R.string.feed_empty_subtitle))
                )
                .withTopButtonConfig(
                    ErrorDisplayInfo.ButtonConfig(
                        text = resources.getString(R.string.go_to_obrelio),
                        clickListener = topButtonListener
                    )
                )
                .withBottomButtonConfig(
                    ErrorDisplayInfo.ButtonConfig(
                        text = resources.getString(R.string.go_to_top),
                        clickListener = bottomButtonListener
                    )
                )
                .build()
        )
    }

    /**
     * The feed needs a newer app: the button opens where the update is got (added for the feed
     * screen).
     */
    fun showNeedToUpdateApp(updateSettings: update.UpdateSettings) {
        // The click listener captures updateSettings and opens the link with the clicked view's
        // context, so it needs no listener from the caller.
        bind(
            ErrorDisplayInfo.Builder()
                .withImageResId(R.drawable.ic_exclamation_point)
                .withTitle(
                    ErrorDisplayInfo.TextConfig.TitleTextConfig(resources.getString(R.string.update_application))
                )
                .withSubtitle(
                    ErrorDisplayInfo.TextConfig.SubtitleTextConfig(
                        resources.getString(R.string.section_update_application_explain)
                    )
                )
                .withBottomButtonConfig(
                    ErrorDisplayInfo.ButtonConfig(
                        text = resources.getString(R.string.update),
                        clickListener = { v -> links.LinkOpener.openLink(v.context, updateSettings) }
                    )
                )
                .build()
        )
    }
}

/*
 * Builds preset error screens for the daily playlist section on top of the inherited
 * ErrorStateView. Each public method assembles an ErrorStateConfig through its Builder from string
 * and drawable resources: an image, an optional title, a description and up to two buttons. The
 * buttons' click listeners come from the caller, except for the update button, whose listener is
 * built here. Each method then passes the finished config to the inherited show. The class holds
 * no fields of its own, so the methods need no particular call order, and each call builds a new
 * config.
 */
package com.app.daily_playlist.ui

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.app.custom.ErrorStateConfig
import com.app.custom.ErrorStateView
import com.p74.player.R
import links.LinkOpener
import update.UpdateSettings

class DorveLioErrorsView(context: Context, attrs: AttributeSet) : ErrorStateView(context, attrs) {

    /**
     * Only an image and a description are set, so this state offers no title and no button.
     */
    fun showServiceUnavailable() {

        val config = ErrorStateConfig.Builder()
            .image(R.drawable.no_server_connection)
            .description(
                ErrorStateConfig.Content.Description(
                    resources.getString(R.string.service_unavailable_description)
                )
            )
            .build()

        show(config)
    }

    /**
     * Both buttons use the same blue background. The caller decides where they lead:
     * topButtonListener fills the primary slot and bottomButtonListener the secondary one.
     * showServiceClosed builds the same pair and differs only in image and texts.
     */
    fun showPlaylistNotReady(
        topButtonListener: View.OnClickListener, bottomButtonListener: View.OnClickListener
    ) {

        val goToMusicSetsButton = ErrorStateConfig.Button(
            resources.getString(R.string.go_to_obrelio),
            topButtonListener,
            R.drawable.background_accent_blue_buttons
        )

        val goToHomeButton = ErrorStateConfig.Button(
            resources.getString(R.string.go_to_top),
            bottomButtonListener,
            R.drawable.background_accent_blue_buttons
        )

        val config = ErrorStateConfig.Builder()
            .image(R.drawable.empty_playlist)
            .title(
                ErrorStateConfig.Content.Title(
                    resources.getString(R.string.daily_playlist_not_ready_title)
                )
            )
            .description(
                ErrorStateConfig.Content.Description(
                    resources.getString(R.string.daily_playlist_not_ready_subtitle)
                )
            )
            .primaryButton(goToMusicSetsButton)
            .secondaryButton(goToHomeButton)
            .build()

        show(config)
    }

    /**
     * The button is created from just a label and a listener, with no background drawable, unlike
     * the blue buttons of the two-button presets.
     */
    fun showNeedToAuth(buttonListener: View.OnClickListener) {

        val button = ErrorStateConfig.Button(
            resources.getString(R.string.login_into_account),
            buttonListener
        )

        val config = ErrorStateConfig.Builder()
            .image(R.drawable.who_is_here)
            .title(
                ErrorStateConfig.Content.Title(
                    resources.getString(R.string.who_is_here)
                )
            )
            .description(
                ErrorStateConfig.Content.Description(
                    resources.getString(R.string.daily_playlist_not_auth_subtitle)
                )
            )
            .primaryButton(button)
            .build()

        show(config)
    }

    /**
     * The caller supplies settings rather than a listener; this method wires the click itself.
     */
    fun showNeedToUpdateApp(updateSettings: UpdateSettings) {

        val button = ErrorStateConfig.Button(
            resources.getString(R.string.update),
            { v -> openUpdateSettings(updateSettings, v) },
        )

        val config = ErrorStateConfig.Builder()
            .image(R.drawable.ic_exclamation_point)
            .title(
                ErrorStateConfig.Content.Title(
                    resources.getString(R.string.update_application)
                )
            )
            .description(
                ErrorStateConfig.Content.Description(
                    resources.getString(R.string.section_update_application_explain)
                )
            )
            .primaryButton(button)
            .build()

        show(config)
    }

    /**
     * This is the only preset that also passes a text colour, pairing background_states_button
     * with primary_text.
     */
    fun showOfflineListen(buttonListener: View.OnClickListener) {

        val offlineListenButton = ErrorStateConfig.Button(
            resources.getString(R.string.offline_listen),
            buttonListener,
            R.drawable.background_states_button,
            R.color.primary_text,
        )

        val config = ErrorStateConfig.Builder()
            .image(R.drawable.no_internet_connection)
            .description(
                ErrorStateConfig.Content.Description(
                    resources.getString(R.string.no_internet_connection_try_listen_offline)
                )
            )
            .primaryButton(offlineListenButton)
            .build()

        show(config)
    }

    /**
     * Same button pair as showPlaylistNotReady; top listener is primary, bottom listener is
     * secondary.
     */
    fun showServiceClosed(
        topButtonListener: View.OnClickListener, bottomButtonListener: View.OnClickListener
    ) {

        val goToMusicSetsButton = ErrorStateConfig.Button(
            resources.getString(R.string.go_to_obrelio),
            topButtonListener,
            R.drawable.background_accent_blue_buttons
        )

        val goToHomeButton = ErrorStateConfig.Button(
            resources.getString(R.string.go_to_top),
            bottomButtonListener,
            R.drawable.background_accent_blue_buttons
        )

        val config = ErrorStateConfig.Builder()
            .image(R.drawable.no_server_connection)
            .title(
                ErrorStateConfig.Content.Title(
                    resources.getString(R.string.feature_section_closed)
                )
            )
            .description(
                ErrorStateConfig.Content.Description(
                    resources.getString(R.string.feature_section_closed_explain)
                )
            )
            .primaryButton(goToMusicSetsButton)
            .secondaryButton(goToHomeButton)
            .build()

        show(config)
    }

    /**
     * The retry button is placed in the secondary slot, and no primary button is set.
     */
    fun showUnknownErrorWithRetry(buttonListener: View.OnClickListener) {

        val button = ErrorStateConfig.Button(
            resources.getString(R.string.unknown_error_button_text),
            buttonListener
        )

        val config = ErrorStateConfig.Builder()
            .image(R.drawable.image_unknown_error)
            .description(
                ErrorStateConfig.Content.Description(
                    resources.getString(R.string.unknown_error_description)
                )
            )
            .secondaryButton(button)
            .build()

        show(config)
    }

    /**
     * Forwards the settings unchanged to LinkOpener, together with the context of the view that
     * was clicked.
     */
    private fun openUpdateSettings(updateSettings: UpdateSettings, v: View) {
        LinkOpener.openLink(v.context, updateSettings)
    }
}

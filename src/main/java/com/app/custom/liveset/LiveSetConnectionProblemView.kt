/*
 * Shows the live-set screen's problem states in a CommonErrorsView. Each public method picks an
 * image, texts and optional buttons, packs them into an ErrorDisplayInfo through its Builder and
 * hands it to the inherited bind. hideProblem delegates to the inherited hide. Button actions come
 * from listeners the caller passes in, except the update button, which opens a link from the given
 * UpdateSettings. The single-text states all go through showMessage, which sets only an image and
 * a subtitle.
 */
package com.app.custom.liveset

import android.content.Context
import android.util.AttributeSet
import android.view.View
import links.LinkOpener
import update.UpdateSettings
import com.app.custom.CommonErrorsView
import com.app.custom.ErrorDisplayInfo
import com.p74.player.R

/**
 * Each show method builds a complete ErrorDisplayInfo, and bind rewrites the image, both
 * texts and both buttons, so these can be called in any order to switch states.
 */
class LiveSetConnectionProblemView(context: Context, attrs: AttributeSet): CommonErrorsView(context, attrs){

    /**
     * Sets an image and two texts but no button config, so this state offers the user no action.
     */
    fun showAccessForbidden(){
        val displayInfo = ErrorDisplayInfo.Builder()
                .withImageResId(R.drawable.image_live_set_user_baned)
                .withTitle(ErrorDisplayInfo.TextConfig.TitleTextConfig(resources.getString(R.string.access_forbidden)))
                .withSubtitle(ErrorDisplayInfo.TextConfig.SubtitleTextConfig(resources.getString(R.string.live_set_access_forbidden_explain)))
                .build()

        bind(displayInfo)
    }

    /**
     * Only the top button is configured. To make it use different UpdateSettings, call this method
     * again, because the button keeps the object given here.
     */
    fun showNeedUpdate(updateSettings: UpdateSettings){
        // The listener takes the context from the clicked view and passes it, with the settings
        // captured at this call, to LinkOpener.openLink.
        val topButton = ErrorDisplayInfo.ButtonConfig(resources.getString(R.string.update), View.OnClickListener { view -> openUpdate(updateSettings, view) })

        val displayInfo = ErrorDisplayInfo.Builder()
                .withImageResId(R.drawable.image_live_set_need_update)
                .withTitle(ErrorDisplayInfo.TextConfig.TitleTextConfig(resources.getString(R.string.update_application)))
                .withSubtitle(ErrorDisplayInfo.TextConfig.SubtitleTextConfig(resources.getString(R.string.live_set_update_application_explain)))
                .withTopButtonConfig(topButton)
                .build()

        bind(displayInfo)
    }

    /**
     * Uses the clicked view's context rather than the one this view was built with, and passes the
     * settings to LinkOpener unchanged.
     */
    private fun openUpdate(updateSettings: UpdateSettings, view: View){
        val context = view.context
        LinkOpener.openLink(context, updateSettings)
    }

    /**
     * Has the same two actions as showFeatureNotReady, but both buttons also pass the accent blue
     * background drawable and the title passes a colour resource. showFeatureNotReady leaves these
     * out, so there ButtonConfig and TitleTextConfig fall back to their defaults.
     */
    fun showFeatureClosed(onGoToMusicSetsListener: OnClickListener, onGoToTopListener: OnClickListener){
        val topButton = ErrorDisplayInfo.ButtonConfig(
                resources.getString(R.string.go_to_obrelio),
                onGoToMusicSetsListener,
                R.drawable.background_accent_blue_buttons)
        val bottomButton = ErrorDisplayInfo.ButtonConfig(
                resources.getString(R.string.go_to_top),
                onGoToTopListener,
                R.drawable.background_accent_blue_buttons)

        val displayInfo = ErrorDisplayInfo.Builder()
                .withImageResId(R.drawable.image_live_set_feature_closed)
                .withTitle(ErrorDisplayInfo.TextConfig.TitleTextConfig(
                        resources.getString(R.string.live_set_feature_closed),
                        R.color.live_set_feature_closed_text_color))
                .withSubtitle(ErrorDisplayInfo.TextConfig.SubtitleTextConfig(resources.getString(R.string.feature_section_closed_explain)))
                .withTopButtonConfig(topButton)
                .withBottomButtonConfig(bottomButton)
                .build()

        bind(displayInfo)
    }

    /**
     * Reuses the generic empty_playlist image. The top button runs onGoToMusicSetsListener and the
     * bottom button runs onGoToTopListener.
     */
    fun showFeatureNotReady(onGoToMusicSetsListener: OnClickListener, onGoToTopListener: OnClickListener){
        val topButton = ErrorDisplayInfo.ButtonConfig(resources.getString(R.string.go_to_obrelio), onGoToMusicSetsListener)
        val bottomButton = ErrorDisplayInfo.ButtonConfig(resources.getString(R.string.go_to_top), onGoToTopListener)

        val displayInfo = ErrorDisplayInfo.Builder()
                .withImageResId(R.drawable.empty_playlist)
                .withTitle(ErrorDisplayInfo.TextConfig.TitleTextConfig(resources.getString(R.string.section_not_ready_yet)))
                .withSubtitle(ErrorDisplayInfo.TextConfig.SubtitleTextConfig(resources.getString(R.string.live_set_feature_not_ready_explain)))
                .withTopButtonConfig(topButton)
                .withBottomButtonConfig(bottomButton)
                .build()

        bind(displayInfo)
    }

    /**
     * Has a single action: the top button hands control back to the caller through
     * onGoToLiveSetListener.
     */
    fun showLiveSetCompleted(onGoToLiveSetListener: OnClickListener){
        val topButton = ErrorDisplayInfo.ButtonConfig(resources.getString(R.string.live_set_go_to_live_set), onGoToLiveSetListener)

        val displayInfo = ErrorDisplayInfo.Builder()
                .withImageResId(R.drawable.image_live_set_completed)
                .withTitle(ErrorDisplayInfo.TextConfig.TitleTextConfig(resources.getString(R.string.already_complete)))
                .withSubtitle(ErrorDisplayInfo.TextConfig.SubtitleTextConfig(resources.getString(R.string.live_set_already_complete_explain)))
                .withTopButtonConfig(topButton)
                .build()

        bind(displayInfo)
    }

    /**
     * Sets no title, only the tracks_gone_error subtitle under the empty_playlist image. It looks
     * like the showMessage states but is built inline.
     */
    fun showTracksGone(){
        val displayInfo = ErrorDisplayInfo.Builder()
                .withImageResId(R.drawable.empty_playlist)
                .withSubtitle(ErrorDisplayInfo.TextConfig.SubtitleTextConfig(resources.getString(R.string.tracks_gone_error)))
                .build()

        bind(displayInfo)
    }

    /**
     * Wraps the inherited hide under a name that pairs with the show methods.
     */
    fun hideProblem() {
        hide()
    }

    /**
     * Each one-line state here uses the same empty_playlist image and differs only in its string
     * resource; for example, showNoConnection binds R.string.live_set_no_connection as the
     * subtitle.
     */
    fun showEmpty() = showMessage(R.drawable.empty_playlist, R.string.live_set_no_tracks)

    fun showNoConnection() = showMessage(R.drawable.empty_playlist, R.string.live_set_no_connection)

    fun showError() = showMessage(R.drawable.empty_playlist, R.string.live_set_tracks_error)

    fun showDisconnected() = showMessage(R.drawable.empty_playlist, R.string.live_set_disconnected)

    fun showReconnecting() = showMessage(R.drawable.empty_playlist, R.string.live_set_reconnecting)

    fun showReconnectFailed() = showMessage(R.drawable.empty_playlist, R.string.live_set_reconnect_failed)

    /** The connection could not be made; the toolbar's refresh tries again. */
    fun showRetry() = showMessage(R.drawable.empty_playlist, R.string.live_set_retry)

    /**
     * Both arguments are resource ids. The drawable id is passed through as is, while the string
     * id is resolved here through resources.getString, so a bad string id fails at this call
     * rather than inside bind.
     */
    private fun showMessage(image: Int, text: Int) {
        val displayInfo = ErrorDisplayInfo.Builder()
                .withImageResId(image)
                .withSubtitle(ErrorDisplayInfo.TextConfig.SubtitleTextConfig(resources.getString(text)))
                .build()

        bind(displayInfo)
    }
}

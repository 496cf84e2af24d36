package com.app.custom.liveset

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.app.update.UpdateNavigator
import com.app.update.model.UpdateSettings
import com.app.custom.CommonErrorsView
import com.app.custom.DisplayInfo
import com.app.custom.DisplayInfo.TextInfo
import com.p74.player.R

/**
 * Each show method builds a complete DisplayInfo, and showDisplayInfo rewrites the image, both
 * texts and both buttons, so these can be called in any order to switch states.
 */
class LiveSetConnectionProblemView(context: Context, attrs: AttributeSet): CommonErrorsView(context, attrs){

    fun showAccessForbidden(){
        val displayInfo = DisplayInfo.DisplayInfoBuilder()
                .image(R.drawable.image_live_set_user_baned)
                .title(DisplayInfo.TextInfo.TitleText(resources.getString(R.string.access_forbidden)))
                .subtitle(TextInfo.SubtitleText(resources.getString(R.string.live_set_access_forbidden_explain)))
                .build()

        showDisplayInfo(displayInfo)
    }

    fun showNeedUpdate(updateSettings: UpdateSettings){
        // The listener takes the context from the clicked view and passes it, with the settings
        // captured at this call, to UpdateNavigator.open.
        val topButton = DisplayInfo.ButtonInfo(resources.getString(R.string.update), View.OnClickListener { view -> openUpdate(updateSettings, view) })

        val displayInfo = DisplayInfo.DisplayInfoBuilder()
                .image(R.drawable.image_live_set_need_update)
                .title(TextInfo.TitleText(resources.getString(R.string.update_application)))
                .subtitle(TextInfo.SubtitleText(resources.getString(R.string.live_set_update_application_explain)))
                .topButton(topButton)
                .build()

        showDisplayInfo(displayInfo)
    }

    private fun openUpdate(updateSettings: UpdateSettings, view: View){
        val context = view.context
        UpdateNavigator.open(context, updateSettings)
    }

    /**
     * Both buttons get an explicit background and the title an explicit colour resource; the other
     * states rely on the ButtonInfo and TitleText defaults.
     */
    fun showFeatureClosed(onGoToObrelioListener: OnClickListener, onGoToTopListener: OnClickListener){
        val topButton = DisplayInfo.ButtonInfo(
                resources.getString(R.string.go_to_obrelio),
                onGoToObrelioListener,
                R.drawable.background_accent_blue_buttons)
        val bottomButton = DisplayInfo.ButtonInfo(
                resources.getString(R.string.go_to_top),
                onGoToTopListener,
                R.drawable.background_accent_blue_buttons)

        val displayInfo = DisplayInfo.DisplayInfoBuilder()
                .image(R.drawable.image_live_set_feature_closed)
                .title(DisplayInfo.TextInfo.TitleText(
                        resources.getString(R.string.live_set_feature_closed),
                        R.color.live_set_feature_closed_text_color))
                .subtitle(TextInfo.SubtitleText(resources.getString(R.string.feature_section_closed_explain)))
                .topButton(topButton)
                .bottomButton(bottomButton)
                .build()

        showDisplayInfo(displayInfo)
    }

    fun showFeatureNotReady(onGoToObrelioListener: OnClickListener, onGoToTopListener: OnClickListener){
        // Same two actions as showFeatureClosed, but with default button styling and title colour.
        val topButton = DisplayInfo.ButtonInfo(resources.getString(R.string.go_to_obrelio), onGoToObrelioListener)
        val bottomButton = DisplayInfo.ButtonInfo(resources.getString(R.string.go_to_top), onGoToTopListener)

        val displayInfo = DisplayInfo.DisplayInfoBuilder()
                .image(R.drawable.empty_playlist)
                .title(TextInfo.TitleText(resources.getString(R.string.section_not_ready_yet)))
                .subtitle(TextInfo.SubtitleText(resources.getString(R.string.live_set_feature_not_ready_explain)))
                .topButton(topButton)
                .bottomButton(bottomButton)
                .build()

        showDisplayInfo(displayInfo)
    }

    fun showLiveSetCompleted(onGoToLiveSetListener: OnClickListener){
        val topButton = DisplayInfo.ButtonInfo(resources.getString(R.string.live_set_go_to_live_set), onGoToLiveSetListener)

        val displayInfo = DisplayInfo.DisplayInfoBuilder()
                .image(R.drawable.image_live_set_completed)
                .title(DisplayInfo.TextInfo.TitleText(resources.getString(R.string.already_complete)))
                .subtitle(TextInfo.SubtitleText(resources.getString(R.string.live_set_already_complete_explain)))
                .topButton(topButton)
                .build()

        showDisplayInfo(displayInfo)
    }

    fun showTracksGone(){
        val displayInfo = DisplayInfo.DisplayInfoBuilder()
                .image(R.drawable.empty_playlist)
                .subtitle(TextInfo.SubtitleText(resources.getString(R.string.tracks_gone_error)))
                .build()

        showDisplayInfo(displayInfo)
    }


}

/*
 * Plays an audio ad while an ads dialog is shown and blocks back presses and rotation until the ad
 * completes. attachView stores the view; if the ad player is playing, it registers and enables a
 * back callback, locks the orientation, then plays and loads the ad. Otherwise it closes the view
 * at once. On completion, closeAd re-enables back, unlocks the orientation and closes the view.
 */
package ads.presenter

import android.annotation.SuppressLint
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import app.ads3.AdPlayer
import ui.contracts.AdsDialogView
import ui.contracts.AdsPresenterContract
import audioad.AudioAdInteractor

class AudioAdPresenter(
    private val audioAdInteractor: AudioAdInteractor
) : AdsPresenterContract {

    private var view: AdsDialogView? = null
    /**
     * Starts disabled, so back works normally until enableBackCallback runs.
     */
    private var backCallback: OnBackPressedCallback = BackCallback()
    /**
     * Only onCompleted closes the ad; onComplete just delegates to the default.
     */
    private val audioAdListener = object : AdPlayer.AdCompleteListener {
        override fun onComplete() {
            super.onComplete()
        }

        override fun onCompleted() {
            closeAd()
        }
    }

    /**
     * The empty handler swallows back presses while the callback is enabled.
     */
    class BackCallback : OnBackPressedCallback(false) {
        override fun handleOnBackPressed() {
            // NOTHING
        }
    }

    private fun enableBackCallback() {

        backCallback.isEnabled = true

        setOrientationLock(activity = true)

    }

    /**
     * true keeps landscape if the screen is landscape and otherwise locks portrait; false restores
     * UNSPECIFIED. Without a view's activity it does nothing.
     */
    @SuppressLint("SourceLockedOrientationActivity")
    private fun setOrientationLock(activity: Boolean) {

        val context = view?.getHostActivity()

        context?.let {

            if (activity) {

                if (context.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    context.requestedOrientation =
                        ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                } else {
                    context.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                }

            } else {
                context.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
            }
        }
    }

    private fun registerBackCallback(context: AppCompatActivity) {
        context.onBackPressedDispatcher.addCallback(backCallback)
    }

    /**
     * The callback is registered and enabled before playback, so back is blocked from the first
     * sound.
     */
    private fun startAudioAd(context: AppCompatActivity, audioAdSource: AdPlayer) {
        registerBackCallback(context)
        enableBackCallback()

        audioAdSource.play(context)
        audioAdSource.loadAd(audioAdListener)

    }

    private fun disableBackCallback() {
        backCallback.isEnabled = false
        setOrientationLock(activity = false)
    }

    private fun closeAd() {

        disableBackCallback()

        view?.close()
    }

    /**
     * The view is cleared first, so disableBackCallback finds no activity and leaves the
     * orientation as it is.
     */
    override fun onStart() {
        view = null
        backCallback.remove()

        disableBackCallback()
    }

    /**
     * Reflects the shared ad player's playing state.
     */
    override val isActive: Boolean
        get() = audioAdInteractor.getAdPlayer().isPlaying()

    override fun attachView(view: AdsDialogView) {
        this.view = view

        val context = view.getHostActivity()

        val audioAdSource = audioAdInteractor.getAdPlayer()

        if (audioAdSource.isPlaying()) {

            startAudioAd(context, audioAdSource)

        } else {

            view.close()

        }

    }



}

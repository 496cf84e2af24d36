/*
 * Contract for showing a video ad, reporting either a finished flag through Callback or success
 * and failure through Listener.
 */
package app.rewarded.ads

import androidx.appcompat.app.AppCompatActivity

interface AdCallbacks {
    fun showVideoAd(activity: AppCompatActivity, listener: Callback)

    fun showVideoAdWithListener(
        activity: AppCompatActivity,
        listener: Listener
    )

    fun interface Callback {
        fun onFinished(isFinished: Boolean)
    }

    interface Listener {

        fun onSuccess()

        fun onFailed()
    }
}

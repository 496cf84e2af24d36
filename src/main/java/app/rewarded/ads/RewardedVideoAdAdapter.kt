/*
 * Adapts AdCallbacks to AdSource, so AdSource calls end at the video ad. The finish flag is passed
 * on unchanged, and the RewardedAdListener is wrapped in VideoCallbackWrapper.
 */
package app.rewarded.ads

import androidx.appcompat.app.AppCompatActivity

class RewardedVideoAdAdapter(private val videoAd: AdCallbacks) : AdSource {

    override fun showAd(activity: AppCompatActivity, listener: ResultListener) {
        videoAd.showVideoAd(activity) { isFinished -> listener.onResult(isFinished) }
    }

    override fun showAdWithCallback(activity: AppCompatActivity, listener: RewardedAdListener) {
        videoAd.showVideoAdWithListener(activity, VideoCallbackWrapper(listener))
    }
}

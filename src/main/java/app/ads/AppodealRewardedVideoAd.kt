package app.ads

import androidx.appcompat.app.AppCompatActivity
import app.ads.appodeal.AppodealConfig
import app.rewarded.ads.AdCallbacks
import com.appodeal.ads.Appodeal
import com.appodeal.ads.RewardedVideoCallbacks

/**
 * The ad mediation SDK's rewarded video: it is loaded and, once loaded, shown; the reward is
 * granted when the video was watched to the end. A video that fails to load or show grants none.
 */
class AppodealRewardedVideoAd(
    private val appodealConfig: AppodealConfig
) : AdCallbacks {

    override fun showVideoAd(activity: AppCompatActivity, listener: AdCallbacks.Callback) {
        load(activity) { finished -> listener.onFinished(finished) }
    }

    override fun showVideoAdWithListener(activity: AppCompatActivity, listener: AdCallbacks.Listener) {
        load(activity) { finished -> if (finished) listener.onSuccess() else listener.onFailed() }
    }

    private fun load(activity: AppCompatActivity, onResult: (Boolean) -> Unit) {
        Appodeal.setRewardedVideoCallbacks(object : RewardedVideoCallbacks {
            override fun onRewardedVideoLoaded(isPrecache: Boolean) {
                Appodeal.show(activity, Appodeal.REWARDED_VIDEO, PLACEMENT)
            }

            override fun onRewardedVideoFailedToLoad() {
                onResult(false)
            }

            override fun onRewardedVideoShowFailed() {
                onResult(false)
            }

            override fun onRewardedVideoFinished(amount: Double, name: String) {
                // The reward is granted with onRewardedVideoClosed(finished = true).
            }

            override fun onRewardedVideoClosed(finished: Boolean) {
                onResult(finished)
            }
        })
        Appodeal.initialize(activity, appodealConfig.themeId, Appodeal.REWARDED_VIDEO)
        Appodeal.cache(activity, Appodeal.REWARDED_VIDEO)
    }

    private companion object {
        const val PLACEMENT = "rewarded_video"
    }
}

package interactor

import androidx.appcompat.app.AppCompatActivity
import app.rewarded.ads.RewardedAdSource

/**
 * Shows a rewarded video from the rewarded ad source; the reward is due only when the video was
 * watched to the end.
 */
class RewardedInteractor(
    private val rewardedRepository: RewardedAdSource
) {

    fun showRewardedVideo(activity: AppCompatActivity, onFinished: (Boolean) -> Unit) {
        rewardedRepository.showRewardedAdWithResult(activity, onFinished)
    }
}

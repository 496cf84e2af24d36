package app.util.injection

import androidx.appcompat.app.AppCompatActivity

/**
 * The rewarded video for coroutines: suspends until the video is done.
 */
interface CoroutineRewardedInteractor {

    /**
     * True when the video was watched to the end and the reward is due.
     */
    suspend fun showRewardedVideo(activity: AppCompatActivity): Boolean
}

package app.util.injection

import androidx.appcompat.app.AppCompatActivity
import interactor.RewardedInteractor
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

class CoroutineRewardedInteractorImpl(
    private val rewardedInteractor: RewardedInteractor
) : CoroutineRewardedInteractor {

    /**
     * A result that arrives after the caller was cancelled is dropped.
     */
    override suspend fun showRewardedVideo(activity: AppCompatActivity): Boolean =
        suspendCancellableCoroutine { continuation ->
            rewardedInteractor.showRewardedVideo(activity) { finished ->
                if (continuation.isActive) {
                    continuation.resume(finished)
                }
            }
        }
}

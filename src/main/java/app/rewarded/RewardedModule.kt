/*
 * Dagger module that builds the rewarded-ad interactors. The RewardedAdSource is wrapped in a
 * RewardedInteractor, and the coroutine interactor in turn wraps that RewardedInteractor.
 */
package app.rewarded

import app.rewarded.ads.RewardedAdSource
import app.util.injection.CoroutineRewardedInteractor
import app.util.injection.CoroutineRewardedInteractorImpl
import dagger.Module
import dagger.Provides
import interactor.RewardedInteractor

@Module
class RewardedModule {

    @Provides
    fun provideRewardedInteractor(rewardedRepository: RewardedAdSource): RewardedInteractor {
        return RewardedInteractor(rewardedRepository)
    }

    @Provides
    fun provideCoroutineRewardedInteractor(coroutineRewardedInteractor: RewardedInteractor): CoroutineRewardedInteractor {
        return CoroutineRewardedInteractorImpl(coroutineRewardedInteractor)
    }
}

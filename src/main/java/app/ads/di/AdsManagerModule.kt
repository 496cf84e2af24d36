/*
 * Builds the ad presenter and the rewarded ad chain. AdCallbacks is wrapped as an AdSource, which
 * is wrapped again as a RewardedAdSource, while the presenter combines billing, subscription
 * state, the music connection, banner and native ads, and interstitials on the application scope.
 */
package app.ads.di

import ads.interstitial.InterstitialShower
import ads.presenter.AdPresenter
import app.billing.BillingManager
import music.MusicServiceConnection
import app.rewarded.ads.AdCallbacks
import app.rewarded.ads.AdSource
import app.rewarded.ads.RewardedAdAdapter
import app.rewarded.ads.RewardedAdSource
import app.rewarded.ads.RewardedVideoAdAdapter
import app.subscription.SubscriptionStateInPreferencesUseCase
import kotlinx.coroutines.CoroutineScope
import ui.contracts.AdsManager
import ui.contracts.AdsPresenter

class AdsManagerModule {

  fun provideAdsManager(
    musicServiceConnection: MusicServiceConnection,
    billingRepository: BillingManager,
    subscriptionStateInPreferencesUseCase: SubscriptionStateInPreferencesUseCase,
    applicationScope: CoroutineScope,
    adInteractor: AdsManager,
    interstitialInteractor: InterstitialShower
  ): AdsPresenter = AdPresenter(
    billingRepository,
    musicServiceConnection,
    applicationScope,
    subscriptionStateInPreferencesUseCase,
    adInteractor,
    interstitialInteractor
  )

  fun provideRewardedAdsRepository(rewardedSource: AdSource): RewardedAdSource =
    RewardedAdAdapter(rewardedSource)

  fun provideRewardedAdSource(rewardedVideoAd: AdCallbacks): AdSource =
    RewardedVideoAdAdapter(rewardedVideoAd)
}

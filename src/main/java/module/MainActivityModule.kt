package module

import android.app.Activity
import app.ads.config.ConfigLevel
import app.ads.config.RemoteConfigLevel
import app.deeplink.route.MainScreenRouter
import app.deeplink.route.RouteFactory
import app.di.factory.ReportModule
import drawer.NavigationDisabledItemIndexInteractor
import drawer.NeedShowHamburgerBadgeIconUseCase
import e5.DeepLinksInteractor
import faq.FaqRoute
import intenthandler.FeatureIntentHandler
import playhistory.PlayHistoryClearUseCase
import premium.NeedPremiumNotifyUseCase
import provider.AppProvider
import time.SystemTimeKeeper
import v8.ShareContentHandler

/**
 * What either main screen is given: the deep links it opens, the drawer's badge and disabled item,
 * the signed-in person, the history clearing, the server's options and the questions page.
 */
class MainActivityModule(private val activity: Activity) {

    /**
     * Sections open on the screen itself, through the navigation of whichever main screen this is.
     */
    fun provideRouteFactory(): RouteFactory {
        val showAtModeAndSection: (Int, Int) -> Unit = when (activity) {
            is ShareContentHandler.Callback -> activity::showAtModeAndSection
            is FeatureIntentHandler.NavigationHost -> activity::onModeSelected
            else -> { _, _ -> }
        }
        val reportModule = ReportModule()
        return reportModule.createRouteFactory(
            reportModule.provideDeepLinkHandlers(), MainScreenRouter(activity, showAtModeAndSection)
        )
    }

    fun provideDeepLinksInteractor(): DeepLinksInteractor = DeepLinksInteractor(provideRouteFactory())

    fun provideNeedPremiumNotifyUseCase(): NeedPremiumNotifyUseCase = NeedPremiumNotifyUseCase(activity)

    fun provideNeedShowHamburgerBadgeIconUseCase(useCase: NeedPremiumNotifyUseCase) =
        NeedShowHamburgerBadgeIconUseCase(useCase)

    fun providePersonInfoInteractor() = AppProvider.get(activity).getPersonInfoInteractor()

    fun provideNavigationDisabledItemIndexInteractor() =
        NavigationDisabledItemIndexInteractor(providePersonInfoInteractor())

    fun providePlayHistoryClearUseCase() =
        PlayHistoryClearUseCase(AppProvider.get(activity).getPlayHistoryRepository())

    fun provideRemoteConfig(): ConfigLevel = AppProvider.get(activity).createConfigLevel()

    fun provideFaqRoute() = FaqRoute()
}

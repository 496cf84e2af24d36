package module

import android.app.Activity
import app.deeplink.route.MainScreenRouter
import app.di.factory.ReportModule
import drawer.NavigationDisabledItemIndexInteractor
import drawer.NeedShowHamburgerBadgeIconUseCase
import e5.DeepLinksInteractor
import premium.NeedPremiumNotifyUseCase
import provider.AppProvider

/**
 * What the main screen is given: the deep links it opens, the drawer's badge and disabled item,
 * and the signed-in person.
 */
class MainActivityModule(private val activity: Activity) {

    fun provideDeepLinksInteractor(): DeepLinksInteractor {
        val reportModule = ReportModule()
        return DeepLinksInteractor(
            reportModule.createRouteFactory(reportModule.provideDeepLinkHandlers(), MainScreenRouter(activity))
        )
    }

    fun provideNeedPremiumNotifyUseCase(): NeedPremiumNotifyUseCase = NeedPremiumNotifyUseCase(activity)

    fun provideNeedShowHamburgerBadgeIconUseCase(useCase: NeedPremiumNotifyUseCase) =
        NeedShowHamburgerBadgeIconUseCase(useCase)

    fun providePersonInfoInteractor() = AppProvider.get(activity).getPersonInfoInteractor()

    fun provideNavigationDisabledItemIndexInteractor() =
        NavigationDisabledItemIndexInteractor(providePersonInfoInteractor())
}

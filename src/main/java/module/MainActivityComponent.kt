package module

import com.app.ui.activity.MainActivity

/**
 * The main screens' component, made from the application component with [MainActivityModule].
 */
class MainActivityComponent(private val module: MainActivityModule) {

    fun inject(activity: MainActivity) {
        activity.deepLinksInteractor = module.provideDeepLinksInteractor()
        val needPremiumNotifyUseCase = module.provideNeedPremiumNotifyUseCase()
        activity.needPremiumNotifyUseCase = needPremiumNotifyUseCase
        activity.needShowHamburgerBadgeIconUseCase = module.provideNeedShowHamburgerBadgeIconUseCase(needPremiumNotifyUseCase)
        activity.personInfoInteractor = module.providePersonInfoInteractor()
        activity.navigationDisabledItemIndexInteractor = module.provideNavigationDisabledItemIndexInteractor()
    }

    fun inject(activity: com.app.activity.MainActivity) {
        val needPremiumNotifyUseCase = module.provideNeedPremiumNotifyUseCase()
        activity.needPremiumNotifyUseCase = needPremiumNotifyUseCase
        activity.needShowHamburgerBadgeIconUseCase = module.provideNeedShowHamburgerBadgeIconUseCase(needPremiumNotifyUseCase)
        activity.navigationDisabledItemIndexInteractor = module.provideNavigationDisabledItemIndexInteractor()
        activity.personInfoInteractor = module.providePersonInfoInteractor()
        activity.deepLinksInteractor = module.provideRouteFactory()
        activity.clearHistoryUseCase = module.providePlayHistoryClearUseCase()
        activity.remoteConfig = module.provideRemoteConfig()
        activity.faqRoute = module.provideFaqRoute()
    }
}

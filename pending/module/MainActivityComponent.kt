package module

import com.app.ui.activity.MainActivity

/**
 * The main screen's component, made from the application component with [MainActivityModule].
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
}

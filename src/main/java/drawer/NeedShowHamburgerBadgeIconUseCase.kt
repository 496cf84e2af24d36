package drawer

import premium.NeedPremiumNotifyUseCase

/**
 * The hamburger icon carries a badge while the drawer holds something not yet seen: the premium
 * item waiting to be noticed.
 */
class NeedShowHamburgerBadgeIconUseCase(
    private val needPremiumNotifyUseCase: NeedPremiumNotifyUseCase
) {

    operator fun invoke(): Boolean {
        return needPremiumNotifyUseCase()
    }
}

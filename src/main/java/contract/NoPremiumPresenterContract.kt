package contract

/**
 * Drives the no-premium screen: shows the premium duration and starts the rewarded flow.
 */
interface NoPremiumPresenterContract {

    fun attachView(view: NoPremiumView)

    fun detachView()

    fun onClosed()

    fun onShowRewardedButtonClicked()
}

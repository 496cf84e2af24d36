package rewarded

import com.app.ad.rewarded.presenter.RewardedVideoDialog

/**
 * Fills the rewarded-video dialog.
 */
fun interface RewardedComponent {

    fun inject(dialog: RewardedVideoDialog)
}

package app.ads.dialog

import app.ads.dependencies.FenveliaDialogDependencies
import app.util.injection.RewardedVideoDialog
import net.solnoto.feature.ads.implementation.ui.FenveliaDialogActivity
import ui.contracts.AdsComponent

/**
 * Entry points for the rewarded-video dialog and the Fenvelia dialog activity; build instances with
 * Factory.create from the given dependencies.
 */
abstract class FenveliaDialogHandler : AdsComponent {
    abstract fun onRewardedVideoDialog(rewardedVideoDialog: RewardedVideoDialog)

    abstract fun onFenveliaDialog(fenveliaDialogActivity: FenveliaDialogActivity)

    companion object Factory {
        fun create(dependencies: FenveliaDialogDependencies): FenveliaDialogHandler {
            return DaggerAppComponent.builder().dependencies(dependencies).build()
        }
    }
}

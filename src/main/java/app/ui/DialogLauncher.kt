/*
 * Shows a newly created RewardedVideoDialog on the given FragmentManager through a static
 * companion helper.
 */
package app.ui

import androidx.fragment.app.FragmentManager
import com.app.ad.rewarded.presenter.RewardedVideoDialog

class DialogLauncher {
    companion object {
        fun showDialog(fragmentManager: FragmentManager) {
            RewardedVideoDialog.create().show(fragmentManager)
        }
    }
}

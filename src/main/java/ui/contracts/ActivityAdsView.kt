/*
 * Banner-showing view that can also hand out its hosting Activity.
 */
package ui.contracts

import android.app.Activity

interface ActivityAdsView : BannerView {
    fun getActivity(): Activity
}

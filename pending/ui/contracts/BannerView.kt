package ui.contracts

import androidx.lifecycle.v_2
import banner.ActivityResult

interface BannerView : v_2 {
    /**
     * A null banner may be passed; hideBanner is the separate explicit removal.
     */
    fun showBanner(banner: ActivityResult?)
    fun hideBanner()
}
